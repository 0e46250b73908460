package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.PlaybackScreen;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

/**
 * Dialog offering five scale choices. On item id 1 the selected index is saved to Settings as the
 * scale.
 */
public final class ScaleMenu implements MenuItemHandler {

    private final Image image;
    private final PlaybackScreen parent;

    private Dialog dialog;
    private Panel panel;

    public ScaleMenu(PlaybackScreen parent, Image image) {
        this.parent = parent;
        this.image = image;
    }

    public final void showMenu() {
        // The ids 0 and 1 are what handleAction switches on.
        final MenuItem closeItem = new MenuItem(0, Resources.stringTable.getEncodedTable(0));
        final MenuItem okItem = new MenuItem(1, Resources.stringTable.getEncodedTable(10));
        
        // Dialog height is 110 in sizeMode 1, otherwise 185. paintItem's setHeight uses the same
        // values, so keep them in step.
        if (ConfigStore.sizeMode == 1) {
            dialog = new Dialog(
                image, 110, this,
                closeItem,
                okItem,
                null,
                okItem, false);
        } 
        else {
            dialog = new Dialog(
                image, 185, this,
                closeItem,
                okItem,
                null,
                okItem, false);
        }
        Application.appViewer.setScreen(dialog);
        // The panel is created in paintItem, so a full paint must have happened before this call.
        panel.show();
    }

    public final boolean handleKey(int keyCode, boolean repeated) {
        if (panel.handleKey(keyCode, repeated)) {
            return true;
        }
        return false;
    }

    public final void handleAction(final MenuItem menuItem) {
        panel.clearFocus();
        dialog.dismiss();
        Application.appViewer.setScreen(parent);
        
        switch (menuItem.getId()) {
	        // Scale is stored 1-based and the panel index is 0-based; the third entry, index 2,
	        // saves scale 3.
	        case 1: {
	            Settings settings = Settings.getInstance();
	            settings.setScale(this.panel.getSelection() + 1);
	            settings.save();
	        }
        }
    }

    public final boolean handlePointer(int x, int y) {
        panel.clearFocus();
        if (panel.handlePointer(x, y)) {
            return true;
        }
        return false;
    }

    public final void paintItem(Graphics graphics, int top, int left, int width, boolean paintOnly) {
    	int height = 135;
    	if(ConfigStore.sizeMode == 2) {
    		height = 200;
    	}
		
    	// A paintOnly call only repaints the highlight and relies on an earlier full paint having
    	// created the panel.
    	if (!paintOnly) {
            if (panel == null) {
            	if(Application.theme != null) {
            		Application.theme.prepare();
            	}

        		Vector scales = new Vector();
        		scales.addElement(new short[]{34});
        		scales.addElement(new short[]{35});
        		scales.addElement(new short[]{36});
        		scales.addElement(new short[]{37}); 
        		scales.addElement(new short[]{38});
            	// Initial selection is scale - 1, the inverse of the +1 applied when saving.
            	panel = new Panel(null, null, null, scales, (Settings.getInstance().getScale() - 1));
            	panel.reset();
            	panel.layout();
            }
            
            Skin skin = null;
            if (ConfigStore.sizeMode == 1) {
            	skin = Resources.getSkin(1);
            } else {
            	skin = Resources.getLargeSkin(1);
            }
            
            // Title text is drawn at top + 20, anchored near the right edge.
            skin.drawCompactHighlight(graphics, top + 20, left + width - 5, Resources.stringTable.getEncodedTable(62));
            
            // The panel starts 25 below top.
            int panelY = top + 25;
            // In normal memory the panel is painted at x 0 before the viewport moves to left; in
            // low memory it is painted after the move.
            if (!Application.hasLowMemory) {
            	panel.scrollTo(0, height);
            	panel.paintWithOffset(graphics, panelY, 0);
            }
            panel.scrollTo(left, height);
            if (Application.hasLowMemory) {
            	panel.paintWithOffset(graphics, panelY, 0);
            }
            if (!Application.hasLowMemory) {
            	if (ConfigStore.sizeMode == 1) {
            		panel.setHeight(panelY + ((Application.appViewer.getHeight() - 110) / 3));
            	} else {
            		panel.setHeight(panelY + ((Application.appViewer.getHeight() - 185) / 3));
            	}
            }
    	}
        // Reapplied on every call so a highlight-only repaint uses the same geometry.
        panel.scrollTo(left, height);
        if(paintOnly) {
        	panel.drawOverlay(graphics);
        }
    }
}

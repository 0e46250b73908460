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

    private Dialog menu;
    private Panel list;

    public ScaleMenu(PlaybackScreen parent, Image image) {
        this.parent = parent;
        this.image = image;
    }

    public final void showMenu() {
        // The ids 0 and 1 are what handleAction switches on.
        final MenuItem closeItem =  new MenuItem(0, Resources.stringTable.getEncodedTable(0));
        final MenuItem menuItem =  new MenuItem(1, Resources.stringTable.getEncodedTable(10));
        
        // Dialog height is 110 in sizeMode 1, otherwise 185. paintItem's setHeight uses the same
        // values, so keep them in step.
        if (ConfigStore.sizeMode == 1) {
            menu = new Dialog(
                image, 110, this,
                closeItem,
                menuItem,
                null,
                menuItem, false);
        } 
        else {
            menu = new Dialog(
                image, 185, this,
                closeItem,
                menuItem,
                null,
                menuItem, false);
        }
        Application.appViewer.setScreen(menu);
        // list is created in paintItem, so a full paint must have happened before this call.
        list.show();
    }

    public final boolean handleKey(int keyCode, boolean repeated) {
        if (list.handleKey(keyCode, repeated)) {
            return true;
        }
        return false;
    }

    public final void handleAction(final MenuItem menuItem) {
        list.clearFocus();
        menu.dismiss();
        Application.appViewer.setScreen(parent);
        
        switch (menuItem.getId()) {
	        // Scale is stored 1-based and the list index is 0-based; the third entry, index 2,
	        // saves scale 3.
	        case 1: {
	            Settings settings = Settings.getInstance();
	            settings.setScale(this.list.getSelection() + 1);
	            settings.save();
	        }
        }
    }

    public final boolean handlePointer(int x, int y) {
        list.clearFocus();
        if (list.handlePointer(x, y)) {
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
    	// created list.
    	if (!paintOnly) {
            if (list == null) {
            	if(Application.theme != null) {
            		Application.theme.prepare();
            	}

        		Vector vector = new Vector();
        		vector.addElement(new short[]{34});
        		vector.addElement(new short[]{35});
        		vector.addElement(new short[]{36});
        		vector.addElement(new short[]{37}); 
        		vector.addElement(new short[]{38});
            	// Initial selection is scale - 1, the inverse of the +1 applied when saving.
            	list = new Panel(null, null, null, vector, (Settings.getInstance().getScale() - 1));
            	list.reset();
            	list.layout();
            }
            
            Skin skin = null;
            if (ConfigStore.sizeMode == 1) {
            	skin = Resources.getSkin(1);
            } else {
            	skin = Resources.getLargeSkin(1);
            }
            
            // Title text is drawn at top + 20, anchored near the right edge.
            skin.drawCompactHighlight(graphics, top + 20, left + width - 5, Resources.stringTable.getEncodedTable(62));
            
            // Despite the name, this is a vertical position 25 below top.
            int xOffset = top + 25;
            // In normal memory the list is painted at x 0 before the viewport moves to left; in
            // low memory it is painted after the move.
            if (!Application.hasLowMemory) {
            	list.scrollTo(0, height);
            	list.paintWithOffset(graphics, xOffset, 0);
            }
            list.scrollTo(left, height);
            if (Application.hasLowMemory) {
            	list.paintWithOffset(graphics, xOffset, 0);
            }
            if (!Application.hasLowMemory) {
            	if (ConfigStore.sizeMode == 1) {
            		list.setHeight(xOffset + ((Application.appViewer.getHeight() - 110) / 3));
            	} else {
            		list.setHeight(xOffset + ((Application.appViewer.getHeight() - 185) / 3));
            	}
            }
    	}
        // Reapplied on every call so a highlight-only repaint uses the same geometry.
        list.scrollTo(left, height);
        if(paintOnly) {
        	list.drawOverlay(graphics);
        }
    }
}

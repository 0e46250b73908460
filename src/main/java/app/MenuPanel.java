/*
 * Shows a popup dialog where the user picks one of two options for a PlaybackScreen and stores the
 * choice in Settings.companionIndex. paintItem builds the Panel the first time it paints
 * unselected, preselecting the stored index. It also sizes and scrolls the panel. Key and pointer
 * input go to the panel. handleAction closes the dialog, and on OK (id 1) saves the selection and
 * calls owner.showMenu. Any other id returns straight to the owner screen.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

import unnamed.Dialog;
import unnamed.Settings;
import unnamed.MenuItem;
import unnamed.MenuItemHandler;
import unnamed.Panel;
import unnamed.Resources;
import unnamed.Skin;

/**
 * Popup menu panel for playback options.
 */
public final class MenuPanel implements MenuItemHandler {

    private final PlaybackScreen owner;
    private final Image icon;
    private Dialog dialog;
    private Panel panel;

    public MenuPanel(PlaybackScreen owner, Image icon) {
        this.owner = owner;
        this.icon = icon;
    }

    /**
     * Display the menu panel dialog.
     */
    public final void show() {
        short[] cancelLabel = Resources.stringTable.getEncodedTable(0);
        short[] okLabel = Resources.stringTable.getEncodedTable(10);
        MenuItem okItem = new MenuItem(1, okLabel);
        MenuItem cancelItem = new MenuItem(0, cancelLabel);
        
        if (ConfigStore.sizeMode == 1) {
            // The dialog width is 110 in size mode 1 and 185 otherwise. paintItem subtracts the
            // same values when it sets the panel height.
            dialog = new Dialog(icon, 110, this, cancelItem, okItem, null, okItem, false);
        } else {
            dialog = new Dialog(icon, 185, this, cancelItem, okItem, null, okItem, false);
        }
        
        Application.appViewer.setScreen(dialog);
        panel.show();
    }

    /**
     * The panel's answer is returned as is, so keys it ignores are reported unhandled.
     */
    public final boolean handleKey(int keyCode, boolean isRepeat) {
        if (panel.handleKey(keyCode, isRepeat)) {
            return true;
        }
        return false;
    }

    public final void handleAction(MenuItem item) {
        // Focus is cleared and the dialog dismissed before either branch, so both OK and cancel
        // close it.
        panel.clearFocus();
        dialog.dismiss();
        
        switch (item.getId()) {
            case 1: {
                // Store the chosen option
                Settings settings = Settings.getInstance();
                // The saved index is the one paintItem uses as the initial selection next time the
                // panel is built.
                settings.companionIndex = panel.getSelection();
                settings.save();
                owner.showMenu();
                break;
            }
            default:
                Application.appViewer.setScreen(owner);
                break;
        }
    }

    public final boolean handlePointer(int x, int y) {
        // Focus is cleared before the pointer is passed on, so the tap decides the new focus.
        panel.clearFocus();
        return panel.handlePointer(x, y);
    }

    /**
     * Paint the panel item.
     */
    public final void paintItem(Graphics g, int y, int x, int width, boolean isSelected) {
        // 200 pixels in size mode 2, otherwise 135. This is the width passed to every scrollTo
        // call.
        int itemWidth = (ConfigStore.sizeMode == 2) ? 200 : 135;
        
        if (!isSelected) {
            // The panel is built once and reused on later paints, keeping the user's current
            // selection.
            if (panel == null) {
                Image bgImage = Application.theme == null ? null : Application.theme.backgroundImage;
                Vector items = new Vector();
                items.addElement(new short[]{169, 165, 68, -2, 173, 165, 50, -2, 169, 75, 140, 134, 49, 134});
                items.addElement(new short[]{169, 165, 68, -2, 71, 48, 152, 72});
                
                panel = new Panel(null, null, null, items, Settings.getInstance().companionIndex, bgImage);
                panel.reset();
                panel.layout();
            }
            
            Skin skin;
            if (ConfigStore.sizeMode == 1) {
                skin = Resources.getSkin(1);
            } else {
                skin = Resources.getLargeSkin(1);
            }
            
            // The header highlight sits 20 pixels below y, with its right edge 5 pixels inside the
            // item's width.
            skin.drawCompactHighlight(g, y + 20, x + width - 5,
                new short[]{169, 75, 118, 130, 143});
            
            // The panel is drawn 25 pixels below the item top, 5 pixels under the highlight.
            int panelY = y + 25;
            
            // Without low memory the panel is painted at scroll 0 and then scrolled to x. With low
            // memory it is scrolled to x first and then painted.
            if (!Application.hasLowMemory) {
                panel.scrollTo(0, itemWidth);
                panel.paintWithOffset(g, panelY, 0);
            }
            
            panel.scrollTo(x, itemWidth);
            if (Application.hasLowMemory) {
                panel.paintWithOffset(g, panelY, 0);
            }
            
            if (!Application.hasLowMemory) {
                if (ConfigStore.sizeMode == 1) {
                    // For a 320-high viewer in mode 1 with y of 0, this is (320 - 110) / 3 + 25 =
                    // 95.
                    panel.setHeight((Application.appViewer.getHeight() - 110) / 3 + panelY);
                } else {
                    // For a 320-high viewer with y of 0, this is (320 - 185) / 3 + 25 = 45 + 25 =
                    // 70.
                    panel.setHeight((Application.appViewer.getHeight() - 185) / 3 + panelY);
                }
            }
        }
        
        // The scroll is reapplied on every call, so selected paints also use x.
        panel.scrollTo(x, itemWidth);
        if (isSelected) {
            panel.drawOverlay(g);
        }
    }
}

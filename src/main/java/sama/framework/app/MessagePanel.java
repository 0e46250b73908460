/*
 * A message dialog with one OK button that returns to a given screen. The constructor builds a
 * Dialog with itself as handler and the button passed as both commands. handleAction dismisses the
 * dialog unless memory is low, sets the return screen and then runs the callback. When not
 * selected and no banner image is set, paintItem builds a new text list from the stored text on
 * each paint.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Dialog;
import unnamed.ItemListScreen;
import unnamed.MenuItem;
import unnamed.MenuItemHandler;
import unnamed.Rect;
import unnamed.Resources;
import unnamed.Skin;

public final class MessagePanel implements MenuItemHandler {
    private AppScreen returnTarget;
    private Image icon;
    private Dialog dialog;
    private ItemListScreen textArea;
    private Image bannerImage;
    private short[] textData;
    private int areaHeight;
    private Callback callback;
    private short[] buttonLabel;
    
    public MessagePanel(Image image, AppScreen returnTo, Callback cb,
                         boolean useFullMenu, short[] text, String extra,
                         int height, short[] label) {
        this.returnTarget = returnTo;
        this.callback = cb;
        this.textData = text;
        // Without a label the button shows text 10.
        this.buttonLabel = label;
        this.areaHeight = height;
        this.icon = image;
        
        short[] okLabel = Resources.stringTable.getEncodedTable(10);
        if (this.buttonLabel != null) {
            okLabel = this.buttonLabel;
        }
        
        MenuItem okBtn = new MenuItem(2, okLabel);
        // The same button is passed in both command slots.
        this.dialog = new Dialog(this.icon, this.areaHeight, 
                this, null, null, okBtn, okBtn, false);
    }
    
    public final void handleAction(MenuItem item) {
        if (!Application.hasLowMemory) {
            this.dialog.dismiss();
        }
        
        // The screen switch comes before the callback, so the callback runs with the return screen
        // current.
        Application.appViewer.setScreen(this.returnTarget);
        if(this.callback != null) this.callback.onComplete();
    }

    public final boolean handleKey(int keyCode, boolean repeat) {
        // Keys are not handled here; false is always returned.
        return false;
    }

    public final boolean handlePointer(int x, int y) {
        return false;
    }

    public final void paintItem(Graphics g, int y, int x, int width, boolean selected) {
        // Nothing is drawn in the selected state.
        if (!selected) {
            if (this.bannerImage != null) {
                // The banner is centred horizontally at y 20.
                g.drawImage(this.bannerImage, (width - this.bannerImage.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
                return;
            } else {
                Skin skin = null;
                
                // Any sizeMode other than 1 or 2 leaves the skin null.
                if (ConfigStore.sizeMode == 1) {
                    skin = Resources.getSkin();
                } else if (ConfigStore.sizeMode == 2) {
                    skin = Resources.getSkinD();
                }
                
                // With normal memory the list is drawn at (0, 10) with colour scheme 1. With low
                // memory it is placed at x and y plus 10 with Dialog.textColorScheme. Either way
                // it is areaHeight minus 20 tall, e.g. 120 gives 100.
                if (!Application.hasLowMemory) {
                    this.textArea = new ItemListScreen(g, new Rect(0, 10, width, 
                            this.areaHeight - 20), this.textData, skin, 1, true, null);
                } else {
                    this.textArea = new ItemListScreen(g, new Rect(x, y + 10, width, 
                            this.areaHeight - 20), this.textData, skin, Dialog.textColorScheme, true, null);
                }
                
                this.textArea.repaintPlain(false);
            }
        }
    }

    public final Dialog getDialog() {
        return this.dialog;
    }
}

package sama.framework.app;

import unnamed.EditableItem;
import unnamed.ItemListScreen;
import unnamed.GlyphFont;
import unnamed.MenuItem;
import unnamed.Rect;
import unnamed.Resources;
import unnamed.Skin;

/**
 * Asks for confirmation: a message over the bar, with back and OK. OK runs the callback.
 */
public final class ConfirmScreen extends AppScreen {
    private EditableItem messageArea;
    private static int rangeColor = 16250307;
    private AppScreen nextScreen;
    private Callback doneListener;
    
    public ConfirmScreen(AppScreen next, Callback callback) {
        this.nextScreen = next;
        this.doneListener = callback;
        
        short[] title = Resources.stringTable.getEncodedTable(0);
        short[] okText = Resources.stringTable.getEncodedTable(10);
        
        MenuItem okCmd = new MenuItem(2, okText);
        this.dispatchCommand(new MenuItem(1, title), 0);
        this.dispatchCommand(okCmd, 1);
        this.setCommand(okCmd);
        
        Skin skin = null;
        // screenMode 3 and 2 take precedence. Only otherwise does sizeMode choose between the skins.
        if (Resources.screenMode == 3) {
            skin = Resources.getSkinD();
        } else if (Resources.screenMode == 2) {
            skin = GlyphFont.getInstance();
        } else if (ConfigStore.sizeMode == 1) {
            skin = Resources.getSkin();
        } else {
            skin = Resources.getSkinD();
        }
        
        // Its height is 2.7 times the skin height, truncated. For example, 20 px gives 54 px.
        int areaHeight = (int)((double)skin.height * 2.7D);
        
        // The message area is anchored to the bottom of the content area at full screen width.
        Rect rect = new Rect(0, this.getContentHeight() - areaHeight, 
                this.getScreenWidth(), areaHeight);
        
        this.messageArea = new ItemListScreen(this.getGraphics(),
                rect, Resources.stringTable.getEncodedTable(11), skin, 0, false, null);
        this.messageArea.setRange(null, rangeColor);
    }
    
    public final void paintContent() {
        this.messageArea.redraw();
    }
    
    /**
     * Both commands go to the next screen, but only commands other than 1 run the callback.
     */
    public final void handleCommand(MenuItem item) {
        switch(item.getId()) {
            case 1:
                this.owner.setScreen(this.nextScreen);
                return;
            default:
                this.owner.setScreen(this.nextScreen);
                if(this.doneListener != null) this.doneListener.onComplete();
                return;
        }
    }
}

package sama.framework.app;

import unnamed.EditableItem;
import unnamed.ItemListScreen;
import unnamed.GlyphFont;
import unnamed.MenuItem;
import unnamed.Rect;
import unnamed.Resources;
import unnamed.Skin;

public final class SplashScreen extends AppScreen {
    private EditableItem progressBar;
    private static int frameDelay = 16250307;
    private AppScreen nextScreen;
    private Callback doneListener;
    
    public SplashScreen(AppScreen next, Callback callback) {
        this.nextScreen = next;
        this.doneListener = callback;
        
        short[] title = Resources.stringTable.getEncodedTable(0);
        short[] okText = Resources.stringTable.getEncodedTable(10);
        
        MenuItem okCmd = new MenuItem(2, okText);
        this.dispatchCommand(new MenuItem(1, title), 0);
        this.dispatchCommand(okCmd, 1);
        this.setCommand(okCmd);
        
        Skin skin = null;
        // skinMode 3 and 2 take precedence. Only otherwise does storeMode choose between skins B
        // and D.
        if (Resources.screenMode == 3) {
            skin = Resources.getSkinD();
        } else if (Resources.screenMode == 2) {
            skin = GlyphFont.getInstance();
        } else if (ConfigStore.storeMode == 1) {
            skin = Resources.getSkin();
        } else {
            skin = Resources.getSkinD();
        }
        
        // Bar height is 2.7 times the skin height, truncated. For example, 20 px gives 54 px.
        int barHeight = (int)((double)skin.height * 2.7D);
        
        // The bar is anchored to the bottom of the content area at full screen width.
        Rect rect = new Rect(0, this.getContentHeight() - barHeight, 
                this.getScreenWidth(), barHeight);
        
        this.progressBar = new ItemListScreen(this.getGraphics(),
                rect, Resources.stringTable.getEncodedTable(11), skin, 0, false, null);
        this.progressBar.setRange(null, frameDelay);
    }
    
    public final void paintContent() {
        this.progressBar.redraw();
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

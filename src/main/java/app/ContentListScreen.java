/*
 * Shows a text list whose layout depends on memory mode, screen width and the settings' mode, and
 * returns to the PlaybackScreen given at construction. buildView loads the ChapterScreen singleton
 * first, then chooses a layout and parses its items with parseShortBuffer(null). It wraps the
 * result in an ItemListScreen over the content area. Every command leads back to the stored
 * screen.
 */
package app;

import unnamed.ArabicFont;
import unnamed.ArabicFontSmall;
import unnamed.ContentScreen;
import unnamed.LayoutFactory;
import unnamed.Settings;
import unnamed.ItemListScreen;
import unnamed.MenuItem;
import unnamed.Resources;
import unnamed.TextLayout;

/**
 * Screen displaying a list of books/chapters to select from.
 */
public final class ContentListScreen extends ContentScreen {

    /**
     * This is static, so it holds the PlaybackScreen from the most recent construction.
     */
    private static PlaybackScreen nextScreen;

    public ContentListScreen(PlaybackScreen nextScreen) {
        super(Resources.stringTable.getEncodedTable(39));
        
        this.nextScreen = nextScreen;
    }

    protected final void createCommands() {
        short[] backLabel = Resources.stringTable.getEncodedTable(13);
        // The back item gets id 1, but handleCommand does not check the id.
        leftMenu = new MenuItem(1, backLabel);
        dispatchCommand(leftMenu, 0);
    }

    protected final void buildView() {
        ChapterScreen chapterScreen = ChapterScreen.getInstance();
        // The chapter data is loaded before the layout is built.
        chapterScreen.load();
        
        TextLayout layout;
        int highlightColor = 0;
        
        // In low-memory mode the Arabic font is chosen by width, with a fixed highlight. Otherwise
        // the font follows the settings' mode (0, 1, anything else) and the highlight stays 0.
        if (lowMemory) {
            if (screenWidth > 300) {
                layout = ArabicFont.getInstance();
            } else {
                layout = ArabicFontSmall.getInstance();
            }
            highlightColor = 2697513;
        } else {
            int fontStyle = Settings.getInstance().getMode();
            if (fontStyle == 0) {
                layout = LayoutFactory.createCompact();
            } else if (fontStyle == 1) {
                layout = LayoutFactory.createNormal();
            } else {
                layout = LayoutFactory.createWide();
            }
            // Colour scheme 0 is set only on this branch. The low-memory fonts keep their own
            // scheme.
            layout.setColorScheme(0);
        }
        
        short[] items = layout.parseShortBuffer(null);
        
        // Without a theme the list gets a null background image.
        itemList = new ItemListScreen(
            this.getGraphics(),
            this.getContentRect(),
            items,
            layout,
            highlightColor,
            true,
            this.theme == null ? null : this.theme.backgroundImage);
    }

    public final void handleCommand(MenuItem command) {
        owner.setScreen(nextScreen);
    }
}

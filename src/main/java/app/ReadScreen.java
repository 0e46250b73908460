package app;

import sama.framework.app.Application;

import unnamed.ArabicFont;
import unnamed.ArabicFontSmall;
import unnamed.LayoutFactory;
import unnamed.ItemListScreen;
import unnamed.MenuItem;
import unnamed.Resources;
import unnamed.Settings;
import unnamed.TextLayout;
import unnamed.ContentScreen;

/**
 * Screen showing a page of text with an option to send it.
 */
public final class ReadScreen extends ContentScreen {

    private final PlaybackScreen parent;
    private MenuItem menuItem;
    private MenuItem actionItem;
    /**
     * text and pageLength are static, so buildView always uses the values from the most recently
     * constructed ReadScreen, not necessarily this one's.
     */
    private static StringBuffer text;
    private static int pageLength;

    public ReadScreen(PlaybackScreen parent, StringBuffer pageText, int segmentLength) {
        super();
        StringBuffer body = pageText;
        int len = segmentLength;
        text = pageText;
        pageLength = segmentLength;
        this.parent = parent;
    }

    protected final void createCommands() {
        menuItem = new MenuItem(1, Resources.stringTable.getEncodedTable(28));
        actionItem = new MenuItem(2, Resources.stringTable.getEncodedTable(29));
        dispatchCommand(new MenuItem(0, Resources.stringTable.getEncodedTable(0)), 0);
        dispatchCommand(menuItem, 1);
        setCommand(menuItem);
    }

    protected final void buildView() {
        Object o = null;
        int bg = 0;
        TextLayout current;
        if (!lowMemory) {
            int mode;
            if ((mode = Settings.getInstance().getMode()) == 0) {
                current = LayoutFactory.createCompact();
            } else if (mode == 1) {
                current = LayoutFactory.createNormal();
            } else {
                current = LayoutFactory.createWide();
            }
            current.setColorScheme(0);
        } else {
            // The low-memory path picks a font only by screen width (over 300 pixels) and uses a
            // fixed background color in place of 0.
            if (screenWidth > 300) {
                current = ArabicFont.getInstance();
            } else {
                current = ArabicFontSmall.getInstance();
            }
            bg = 2697513;
        }
        short[] textData = current.parseShortBuffer(text);
        itemList = new ItemListScreen(
                getGraphics(), getContentRect(), textData, current, bg, true,
                theme == null ? null : theme.backgroundImage);
        // Rows to skip come from pageLength over one row's height plus spacing. For example, 600 /
        // (18 + 2) = 30, so nextPage runs 29 times; below one row the loop never runs.
        int pages = pageLength / (itemList.getLineHeight() + itemList.lineSpacing);
        for (int i = 0; i < pages - 1; i++) {
            itemList.nextPage();
        }
        itemList.finishLayout();
    }

    public final void handleCommand(MenuItem item) {
        switch (item.getId()) {
            case 0:
                // Drops the shared static page text when leaving, so it is not held after this
                // screen closes.
                text = null;
                owner.setScreen(parent);
                return;
            case 1:
                // Swaps the default softkey from the menu item to the send action before resetting
                // the list.
                resetMenu();
                dispatchCommand(actionItem, 1);
                setCommand(actionItem);
                itemList.reset();
                repaint();
                return;
            case 2:
                ReadScreen self = this;
                String raw = itemList.getCurrentText();
                StringBuffer sb = new StringBuffer(raw);
                int pos;
                // Removes every '#' from the selected text before it reaches the send form. The
                // search restarts on a fresh string after each deletion.
                while ((pos = (sb.toString()).indexOf('#')) >= 0) {
                    sb.deleteCharAt(pos);
                }
                String cleaned = sb.toString();
                Application.showOtherForm(new SendForm(cleaned));
                owner.setScreen(parent);
                return;
            default:
                return;
        }
    }
}

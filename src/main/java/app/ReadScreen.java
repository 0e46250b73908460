/*
 * Shows the given text in an item list, moved forward to the position the caller passed. The first
 * press of the default command (id 1) swaps that command for id 2 and resets the list. Id 2 strips
 * every '#' from the list's current text, opens a SendForm with it and returns to the parent
 * PlaybackScreen, and id 0 just returns.
 */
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
    private MenuItem markStartItem;
    private MenuItem sendItem;
    /**
     * Static, so it holds the text of the most recently built screen. Id 0 clears it.
     */
    private static StringBuffer text;
    private static int pageLength;

    public ReadScreen(PlaybackScreen parent, StringBuffer pageText, int segmentLength) {
        super();
        text = pageText;
        pageLength = segmentLength;
        this.parent = parent;
    }

    protected final void createCommands() {
        markStartItem = new MenuItem(1, Resources.stringTable.getEncodedTable(28));
        sendItem = new MenuItem(2, Resources.stringTable.getEncodedTable(29));
        dispatchCommand(new MenuItem(0, Resources.stringTable.getEncodedTable(0)), 0);
        dispatchCommand(markStartItem, 1);
        setCommand(markStartItem);
    }

    /**
     * When memory is not low, font mode 0, 1 and any other value select the compact, normal and
     * wide layouts. In low memory, the larger font is used for screens wider than 300 and the
     * smaller one otherwise, with a fixed highlight colour.
     */
    protected final void buildView() {
        int highlightColor = 0;
        TextLayout layout;
        if (!lowMemory) {
            int mode = Settings.getInstance().getMode();
            if (mode == 0) {
                layout = LayoutFactory.createCompact();
            } else if (mode == 1) {
                layout = LayoutFactory.createNormal();
            } else {
                layout = LayoutFactory.createWide();
            }
            layout.setColorScheme(0);
        } else {
            if (screenWidth > 300) {
                layout = ArabicFont.getInstance();
            } else {
                layout = ArabicFontSmall.getInstance();
            }
            highlightColor = 2697513;
        }
        short[] textData = layout.parseShortBuffer(text);
        itemList = new ItemListScreen(
                getGraphics(), getContentRect(), textData, layout, highlightColor, true,
                theme == null ? null : theme.backgroundImage);
        // Divides pageLength by line height plus spacing, then calls nextPage one time fewer. For
        // example, 200 with 18 + 2 gives 10, so nextPage runs 9 times.
        int pages = pageLength / (itemList.getLineHeight() + itemList.lineSpacing);
        for (int i = 0; i < pages - 1; i++) {
            itemList.nextPage();
        }
        itemList.finishLayout();
    }

    public final void handleCommand(MenuItem item) {
        switch (item.getId()) {
            case 0:
                text = null;
                owner.setScreen(parent);
                return;
            case 1:
                resetMenu();
                dispatchCommand(sendItem, 1);
                setCommand(sendItem);
                itemList.reset();
                repaint();
                return;
            case 2:
                String raw = itemList.getCurrentText();
                StringBuffer sb = new StringBuffer(raw);
                int pos;
                // Deletes each '#' in turn until none remain, so "a#b#" becomes "ab".
                while ((pos = sb.toString().indexOf('#')) >= 0) {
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

package app;

import sama.framework.app.Application;

import unnamed.ArabicFontScreen;
import unnamed.ArabicFontSmall;
import unnamed.FontFactory;
import unnamed.ItemListScreen;
import unnamed.MenuItem;
import unnamed.Resources;
import unnamed.Settings;
import unnamed.TextLayout;
import unnamed.TextScreen;

/**
 * Screen showing a page of text with an option to send it.
 */
public final class ReadScreen extends TextScreen {

    private final f owner;
    private MenuItem menuItem;
    private MenuItem actionItem;
    /**
     * text and pageLength are static, so buildView always uses the values from the most recently
     * constructed ReadScreen, not necessarily this one's.
     */
    private static StringBuffer text;
    private static int pageLength;

    public ReadScreen(f parent, StringBuffer pageText, int segmentLength) {
        super();
        StringBuffer body = pageText;
        int len = segmentLength;
        text = pageText;
        pageLength = segmentLength;
        owner = parent;
    }

    protected final void buildMenu() {
        menuItem = new MenuItem(1, Resources.strings.getShorts(28));
        actionItem = new MenuItem(2, Resources.strings.getShorts(29));
        addItem(new MenuItem(0, Resources.strings.getShorts(0)), 0);
        addItem(menuItem, 1);
        setDefaultItem(menuItem);
    }

    protected final void buildView() {
        Object o = null;
        int bg = 0;
        TextLayout current;
        if (!lowMemory) {
            int mode;
            if ((mode = Settings.getInstance().getMode()) == 0) {
                FontFactory.init();
                current = FontFactory.getPlainFont();
            } else if (mode == 1) {
                FontFactory.init();
                current = FontFactory.getBoldFont();
            } else {
                FontFactory.init();
                current = FontFactory.getLargeFont();
            }
            current.setStyle(0);
        } else {
            // The low-memory path picks a font only by screen width (over 300 pixels) and uses a
            // fixed background color in place of 0.
            if (screenWidth > 300) {
                current = ArabicFontScreen.getInstance();
            } else {
                current = ArabicFontSmall.getInstance();
            }
            bg = 2697513;
        }
        short[] textData = current.parseShortBuffer(text);
        itemList = new ItemListScreen(
                getViewWidth(), getViewHeight(), textData, current, bg, true,
                screenInfo == null ? null : screenInfo.font);
        // Rows to skip come from pageLength over one row's height plus spacing. For example, 600 /
        // (18 + 2) = 30, so nextPage runs 29 times; below one row the loop never runs.
        int pages = pageLength / (itemList.getRowHeight() + itemList.rowSpacing);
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
                navigator.show(owner);
                return;
            case 1:
                // Swaps the default softkey from the menu item to the send action before resetting
                // the list.
                resetMenu();
                addItem(actionItem, 1);
                setDefaultItem(actionItem);
                itemList.reset();
                disposeMenu();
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
                navigator.show(owner);
                return;
            default:
                return;
        }
    }
}

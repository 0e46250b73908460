/*
 * Asks for a page number and passes any non-zero value to the opening PlaybackScreen through
 * gotoPage, or returns to that screen on Cancel. The range in the label comes from the static
 * firstPage and lastPage, which ChapterScreen.setCategory fills from BookIndex.
 */
package app;

import unnamed.FormScreen;
import unnamed.InputHost;
import unnamed.MenuItem;
import unnamed.NumberInput;
import unnamed.ArabicFontSmall;
import unnamed.TextLayout;

/**
 * Dialog for selecting a page number to navigate to.
 */
public final class PageNumberScreen extends FormScreen {

    private NumberInput pageField;
    /**
     * Both bounds are written by ChapterScreen.setCategory and read only when the form layout is
     * built.
     */
    public static int lastPage;
    public static int firstPage;
    /**
     * parent is static, so the dialog returns to the parent of the most recently constructed
     * instance.
     */
    private static PlaybackScreen parent;
    static short[] encodedLabel = {
        0xa5, 0x82, 0x41, -2,
        0xa5, 0x3c, -2,
        0x73, 0x5a,
        0x8c, 0x3c, -2,
        0x17, 0x17, 0x17
    };

    public PageNumberScreen(PlaybackScreen parent) {
        super(encodedLabel);
        PageNumberScreen.parent = parent;
    }

    protected final void buildMenu() {
        short[] cancelLabel = {0xa5, 0xa8, 0x81, 0x4f, 0x76, 0x9e};
        short[] okLabel = {0x9d, 0xa8, 0x31, 0x30, 0x86};
        dispatchCommand(new MenuItem(1, cancelLabel), 0);
        MenuItem ok = new MenuItem(2, okLabel);
        dispatchCommand(ok, 1);
        setCommand(ok);
    }

    protected final void buildLayout(InputHost host) {
        TextLayout font = ArabicFontSmall.getInstance();
        // The label shows lastPage, then " .. ", then firstPage after a fixed prefix, and the
        // field starts empty.
        StringBuffer rangeText = new StringBuffer("شماره صفحه:  ");
        rangeText.append(lastPage);
        rangeText.append(" .. ");
        rangeText.append(firstPage);
        short[] label = font.parseShortBuffer(rangeText);
        pageField = new NumberInput(host, null, label, new StringBuffer(), false);
        host.addItem(pageField);
    }

    public final void handleCommand(MenuItem item) {
        switch (item.getId()) {
            case 1:
                owner.setScreen(parent);
                return;
            case 2:
                // Zero is not passed on, and the dialog then stays open.
                if (pageField.getIntValue() != 0) {
                    parent.gotoPage(pageField.getIntValue());
                    return;
                }
                break;
        }
    }
}

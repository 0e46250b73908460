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

    private NumberInput pageLabel;
    /**
     * These are static and are set by ChapterScreen.setCategory; buildLayout only reads them to
     * show the range.
     */
    public static int pageFrom;
    public static int pageTo;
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
        PlaybackScreen self = parent;
        PageNumberScreen.parent = parent;
    }

    protected final void buildMenu() {
        short[] s1 = {0xa5, 0xa8, 0x81, 0x4f, 0x76, 0x9e};
        short[] s2 = {0x9d, 0xa8, 0x31, 0x30, 0x86};
        dispatchCommand(new MenuItem(1, s1), 0);
        MenuItem ok = new MenuItem(2, s2);
        dispatchCommand(ok, 1);
        setCommand(ok);
    }

    protected final void buildLayout(InputHost inst) {
        TextLayout font = ArabicFontSmall.getInstance();
        StringBuffer nb = new StringBuffer("شماره صفحه:  ");
        nb.append(pageFrom);
        nb.append(" .. ");
        nb.append(pageTo);
        short[] label = font.parseShortBuffer(nb);
        pageLabel = new NumberInput(inst, null, label, new StringBuffer(), false);
        inst.addItem(pageLabel);
    }

    public final void handleCommand(MenuItem item) {
        switch (item.getId()) {
            case 1:
                // Cancel returns to the owner without changing the page.
                owner.setScreen(parent);
                return;
            case 2:
                // Zero means no choice: the dialog stays open and gotoPage is not called.
                if (pageLabel.getIntValue() != 0) {
                    parent.gotoPage(pageLabel.getIntValue());
                    return;
                }
                break;
        }
    }
}

/*
 * Shows a companion text for the current chapter item as a scrolling list, read from a bundled
 * resource and drawn with one of two skins. buildView picks the skin from the theme or the stored
 * mode, reads the packed text, drops every '#' and hands the parsed rows to an ItemListScreen. The
 * menu offers back, options and a mode toggle. The toggle saves the new mode, clears the list and
 * has the playback screen reload and this screen lay out and repaint.
 */
package app;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.EditableField;
import unnamed.ItemListScreen;
import unnamed.ContentScreen;
import unnamed.MenuItem;
import unnamed.Rect;
import unnamed.Resources;
import unnamed.Settings;
import unnamed.Skin;
import unnamed.StreamUtils;

public final class CompanionScreen extends ContentScreen {
    private final PlaybackScreen mainScreen;

    public CompanionScreen(PlaybackScreen screen) {
        super(null, (byte)0);
        this.mainScreen = screen;
    }

    private StringBuffer readResultData() {
        // The folder number is companionIndex plus one, so index 0 reads from "/c/1/".
        int chapterNum = Settings.getInstance().companionIndex + 1;
        StringBuffer buffer = null;

        try {
            EditableField currentItem = ChapterScreen.getInstance().getCurrentItem();
            // The path joins folder and item id, e.g. chapter 2 and item id 7 give "/c/2/7.bin".
            String path = new StringBuffer().append("/c/").append(chapterNum).append("/").append(currentItem.id).append(".bin").toString();
            System.out.println(path);

            InputStream stream = this.getClass().getResourceAsStream(path);
            DataInputStream dis = new DataInputStream(stream);
            buffer = StreamUtils.readPackedString(dis);
            dis.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    protected final void buildView() {
        Skin skin = null;

        // A compact theme always takes skin D. Otherwise mode 1 takes skin C and any other mode
        // takes skin D.
        if (this.theme != null && this.theme.compact) {
            skin = Resources.getSkinD();
        } else {
            int mode = Settings.getInstance().getMode();
            if (mode == 1) {
                skin = Resources.getSkinC();
            } else {
                skin = Resources.getSkinD();
            }
        }

        StringBuffer rawData = this.readResultData();
        StringBuffer cleanData = new StringBuffer();

        // Every '#' is removed before parsing, e.g. "a#b" becomes "ab".
        int length = rawData.length();
        for (int i = 0; i < length; i++) {
            char c = rawData.charAt(i);
            if (c != '#') {
                cleanData.append(c);
            }
        }

        short[] rows = skin.parseShortBuffer(cleanData);
        this.itemList = new ItemListScreen(this.getGraphics(), this.getContentRect(), rows, skin, 0, true,
                (this.theme == null) ? null : this.theme.backgroundImage);
        this.itemList.setFlags(1);
    }

    protected final Rect getContentRect() {
        Rect rect = new Rect(super.getContentRect());
        // On low memory the rect keeps 4 px free on each side: x becomes 4 and the width shrinks
        // by 8.
        if (this.lowMemory) {
            rect.x = 4;
            rect.width -= 8;
        }
        return rect;
    }

    protected final void createCommands() {
        // Back and leftMenu are dispatched with 0; options and the mode toggle are dispatched with
        // 1.
        MenuItem backCmd = new MenuItem(1, Resources.stringTable.getEncodedTable(13), "/gfx/ret.bin");
        this.dispatchCommand(backCmd, 0);
        this.dispatchCommand(this.leftMenu, 0);

        MenuItem optionsCmd = new MenuItem(0, Resources.stringTable.getEncodedTable(12));
        this.dispatchCommand(optionsCmd, 1);

        MenuItem fontModeCmd = new MenuItem(2, Resources.stringTable.getEncodedTable(18), "/icons/star.bin", 42);
        this.dispatchCommand(fontModeCmd, 1);

        // Expanded icons are turned on unless the theme is compact.
        if (this.theme == null || !this.theme.compact) {
            this.menu.enableExpandedIcons(true);
        }
    }

    public final void handleCommand(MenuItem cmd) {
        switch (cmd.getId()) {
            case 1: // Back
                this.owner.setScreen(this.mainScreen);
                break;

            case 2: // Toggle skin mode
                // The mode flips between 1 and 2, and any value other than 1 becomes 1.
                Settings settings = Settings.getInstance();
                if (settings.getMode() == 1) {
                    settings.setMode(2);
                } else {
                    settings.setMode(1);
                }

                settings.save();
                // The mode is saved and the list cleared first, and the playback screen reloads
                // before this screen lays out and repaints.
                this.itemList = null;
                this.mainScreen.reloadView();
                this.layoutContent();
                this.repaint();
                break;
        }
    }
}

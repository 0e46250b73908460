/*
 * Shows a tree list of numbered entries for the category passed to setCategory, and maps the
 * current entry to the paths of its text resource and its sound file. setCategory stores the
 * category and rebuilds the list through super.open when the category differs from the last one.
 * It also copies that category's page range from BookIndex into PageNumberScreen. For categories 0
 * to 2, fillTree builds four group rows and numbered leaf rows under them, while categories 3 and
 * 4 get a single leaf. buildList, getTrackPath and getSoundPath all work from itemList's current
 * entry.
 */
package app;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.TreeScreen;
import unnamed.BookIndex;
import unnamed.EditableField;
import unnamed.MainMenu;
import unnamed.MenuItem;
import unnamed.TreeList;
import unnamed.Resources;
import unnamed.Settings;
import unnamed.Skin;
import unnamed.StreamUtils;
import unnamed.TextEntry;

/**
 * List screen of sermons, letters, sayings and rare words.
 */
public final class ChapterScreen extends TreeScreen {

    /**
     * Play command, id 3. It is also passed to setCommand, and handleCommand opens playback with
     * it only on playable rows.
     */
    private MenuItem playItem;
    /**
     * Stays -1 until setCategory runs, and with -1 fillTree adds no rows. Values 0 to 2 give the
     * grouped list, 3 and 4 a single entry.
     */
    private int categoryIndex = -1;
    private String resourcePath;
    /**
     * Starts at -2 so that the first setCategory call with any category from -1 upward rebuilds
     * the list.
     */
    private int lastCategory = -2;
    /**
     * The memory-card root is worked out once per instance, and only while soundOn is false; after
     * that the saved soundFolder is used.
     */
    private boolean firstRun = true;
    /**
     * Lazily created singleton. PlaybackTask reaches this screen through getInstance to get the
     * current sound path.
     */
    private static ChapterScreen instance = null;

    public static ChapterScreen getInstance() {
        if (instance == null) {
            instance = new ChapterScreen();
        }
        return instance;
    }

    /**
     * Registers Back (id 1) with position 0 and Play (id 3) with position 1.
     */
    protected final void buildMenu() {
        leftMenu = new MenuItem(1, Resources.stringTable.getEncodedTable(13));
        dispatchCommand(leftMenu, 0);
        short[] playText = Resources.stringTable.getEncodedTable(33);
        playItem = new MenuItem(3, playText);
        dispatchCommand(playItem, 1);
        setCommand(playItem);
    }

    /**
     * Leaf ids are group id plus entry number, so entry 12 of the second group has id 2012.
     * titleOf, getSoundPath and getTrackPath rely on this by dividing and taking the remainder by
     * 1000. seq numbers the leaves continuously across all groups, 1 to 798 (240 + 79 + 470 + 9).
     */
    protected final void fillTree(TreeList list) {
        switch (categoryIndex) {
            case 0:
            case 1:
            case 2:
                list.addRow(1000, false, null, "الخطب", 1, null, -1);
                list.addRow(2000, false, null, "الرسائل", 1, null, -1);
                list.addRow(3000, false, null, "\u0627\u0644\u062d\u0643\u0645", 1, null, -1);
                list.addRow(4000, false, null, "\u063a\u0631\u0627\u0626\u0628 \u0627\u0644\u0643\u0644\u0627\u0645", 1,
                        null, -1);
                int seq = 1;
                // Entries 1001 to 1240 sit under parent row 1000. The later loops fill parents
                // 2000, 3000 and 4000 the same way.
                for (int i = 0; i < 240; i++) {
                    list.addRow(i + 1001, true, null,
                            new StringBuffer().append("الخطبة ").append(i + 1)
                                    .toString(),
                            seq++, null, 1000).noIcon = true;
                }
                for (int i = 0; i < 79; i++) {
                    list.addRow(i + 2001, true, null,
                            new StringBuffer().append("الرسالة ").append(i + 1)
                                    .toString(),
                            seq++, null, 2000).noIcon = true;
                }
                for (int i = 0; i < 470; i++) {
                    list.addRow(i + 3001, true, null,
                            new StringBuffer().append("\u0627\u0644\u062d\u0643\u0645\u0629 ").append(i + 1)
                                    .toString(),
                            seq++, null, 3000).noIcon = true;
                }
                for (int i = 0; i < 9; i++) {
                    list.addRow(i + 4001, true, null,
                            new StringBuffer().append("\u063a\u0631\u0627\u0626\u0628 \u0627\u0644\u0643\u0644\u0627\u0645 ")
                                    .append(i + 1).toString(),
                            seq++, null, 4000).noIcon = true;
                }
                break;
            case 3:
            case 4:
                // Categories 3 and 4 hold one leaf, id 1001, titled with the category name from
                // BookIndex.
                list.addRow(1001, true, null, getCategoryTitle(), 1, null, -1).noIcon = true;
                break;
        }
        list.layoutRows();
        list.show("index");
    }

    /**
     * Picks the group label by id / 1000 and appends id % 1000, so id 3015 gives the third group's
     * label followed by " 15". An id below 1000 or from 5000 up gets an empty label, leaving a
     * space and the number. Categories above 2 return an empty string.
     */
    public final String titleOf(EditableField entry) {
        if (categoryIndex > 2) {
            return "";
        }
        int i = entry.id / 1000;
        String s = "";
        switch (i) {
            case 1:
                s = "الخطبة";
                break;
            case 2:
                s = "الرسالة";
                break;
            case 3:
                s = "\u0627\u0644\u062d\u0643\u0645\u0629";
                break;
            case 4:
                s = "\u063a\u0631\u0627\u0626\u0628 \u0627\u0644\u0643\u0644\u0627\u0645";
                break;
        }
        return new StringBuffer().append(s).append(" ").append(entry.id % 1000).toString();
    }

    public final void handleCommand(MenuItem item) {
        EditableField current = itemList.getCurrent();
        switch (item.getId()) {
            case 1:
                // With a single book in the index, Back goes to the main menu; otherwise it opens
                // CategoryScreen(1).
                if (BookIndex.getInstance().count == 1) {
                    owner.setScreen(MainMenu.getInstance());
                } else {
                    owner.setScreen(new CategoryScreen(1));
                }
                return;
            case 3:
                // Only leaf rows are playable. The entry is fetched again after refresh, and
                // PlaybackScreen receives its start value and id.
                if (current.playable) {
                    refresh();
                    EditableField entry = itemList.getCurrent();
                    owner.setScreen(new PlaybackScreen(this, null, null, entry.start, false, entry.id, -1));
                    return;
                }
                if (itemList.isAtEnd()) {
                    disposeMenu();
                }
                return;
            case 4:
                return;
            case 5:
                // Flips the row between open and closed, then shows and lays out the list again so
                // its child rows follow the new state.
                current.setOpen(!current.isOpen());
                itemList.show("index");
                itemList.layoutRows();
                disposeMenu();
                return;
            case 6:
                itemList.goBack();
                itemList.layoutRows();
                disposeMenu();
                return;
            case 7:
                itemList.goForward();
                itemList.layoutRows();
                disposeMenu();
                return;
        }
    }

    /**
     * Called by PlaybackScreen for its content. It clears the screen's pendingRedraw flag and
     * returns one TextEntry holding the whole body of the current entry, or null if reading
     * failed.
     */
    public final Vector buildList(PlaybackScreen screen) {
        screen.pendingRedraw = false;
        Vector list = new Vector();
        list.addElement(new TextEntry(1, 1, readTextBody()));
        return list;
    }

    /**
     * Reads a single packed string from the jar resource named by getTrackPath. Any exception is
     * printed and leaves the result null.
     */
    private StringBuffer readTextBody() {
        StringBuffer result = null;
        try {
            EditableField current = itemList.getCurrent();
            InputStream raw = getClass().getResourceAsStream(getTrackPath(current));
            DataInputStream dis = new DataInputStream(raw);
            result = StreamUtils.readPackedString(dis);
            dis.close();
            raw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For categories 0 to 2 the path is root + MawsoahNahj/s/<category>/<group>/snd<number>.bin,
     * with the group taken from the parent row's id. For example, category 1 and entry 2012 under
     * parent 2000 give .../s/1/2/snd12.bin. Categories from 3 up use .../s/<category>/snd.bin.
     */
    public final String getSoundPath() {
        EditableField entry = itemList.getCurrent();
        if (firstRun && !Settings.getInstance().soundOn) {
            firstRun = false;
            String property;
            // fileconn.dir.memorycard is the JSR-75 property for the memory card root URL. When
            // the device reports none, the E: drive is assumed.
            if ((property = System.getProperty("fileconn.dir.memorycard")) == null) {
                property = "file:///E:/";
            }
            String s;
            if (categoryIndex < 3) {
                int i = entry.parent.id / 1000;
                s = new StringBuffer().append(property).append("MawsoahNahj/s/").append(
                        categoryIndex).append("/").append(i)
                        .append("/snd").append(entry.id % 1000).append(".bin").toString();
            } else {
                s = new StringBuffer().append(property).append("MawsoahNahj/s/").append(
                        categoryIndex).append("/snd.bin").toString();
            }
            // Later calls build their paths from the folder saved here.
            Settings.getInstance().soundFolder = new StringBuffer().append(property).append(
                    "MawsoahNahj/").toString();
            Settings.getInstance().save();
            return s;
        }
        // Later calls, and any call while soundOn is true, rely on a soundFolder saved by an earlier
        // first run.
        String soundFolder = Settings.getInstance().soundFolder;
        String path;
        if (categoryIndex < 3) {
            int group = entry.parent.id / 1000;
            path = new StringBuffer().append(soundFolder).append("s/").append(
                    categoryIndex).append("/").append(group).append("/snd")
                    .append(entry.id % 1000).append(".bin").toString();
        } else {
            path = new StringBuffer().append(soundFolder).append("s/").append(
                    categoryIndex).append("/snd.bin").toString();
        }
        return path;
    }

    /**
     * Path of a resource inside the jar, using the full id: category 0, entry 1015 gives
     * /c/0/1015.bin.
     */
    public final String getTrackPath(EditableField entry) {
        return new StringBuffer().append("/c/").append(categoryIndex).append("/")
                .append(entry.id).append(".bin").toString();
    }

    public final short[] getCodes() {
        return itemList.getCurrent().getCodes();
    }

    public final void selectItem(int index) {
        itemList.setSelected(index);
        itemList.layoutRows();
        itemList.dispose();
    }

    public final int getCount() {
        return itemList.getCount();
    }

    public final EditableField getCurrentItem() {
        return itemList.getCurrent();
    }

    public final EditableField getItemAt(int index) {
        return itemList.getItem(index);
    }

    public final void refresh() {
        super.refresh();
        itemList.show("index");
    }

    /**
     * The title defaults to the BookIndex title, localized and encoded by the skin. A non-empty
     * path given to setCategory replaces it, and the result goes into titleText before the base
     * class paints.
     */
    protected final void paintContent(Graphics g) {
        Skin sk = Resources.getSkin();
        short[] title = sk.parseShorts(sk.localize(BookIndex.getInstance().title.toString()));
        if (resourcePath != null && resourcePath.length() > 0) {
            title = sk.parseShortBuffer(new StringBuffer(resourcePath));
        }
        titleText = title;
        super.paintContent(g);
    }

    public final Vector getItems() {
        return itemList.getItems();
    }

    public final void setCategory(int idx, String path, boolean done) {
        categoryIndex = idx;
        resourcePath = path;
        // The list is rebuilt only when the category changes. The old list is disposed, initDone
        // is reset so super.open builds a new one.
        if (lastCategory != idx) {
            if (itemList != null) {
                itemList.dispose();
            }
            itemList = null;
            if (itemList == null) {
                initDone = false;
                super.open();
            }
            if (itemList != null) {
                itemList.dispose();
            }
            lastCategory = idx;
        }
        BookIndex bookIndex = BookIndex.getInstance();
        int slot = 0;
        // Finds idx in bookIndex.numbers. If it is absent, slot stays 0 and the first entry's values
        // set the page range.
        for (int i = 0; i < bookIndex.numbers.size(); i++) {
            if (((Integer) bookIndex.numbers.elementAt(i)).intValue() == idx) {
                slot = i;
                break;
            }
        }
        // Uses the slot found above, so if idx sits at slot 2, firstPages[2] and lastPages[2] set
        // the range that PageNumberScreen shows.
        PageNumberScreen.firstPage = ((Integer) bookIndex.firstPages.elementAt(slot)).intValue();
        PageNumberScreen.lastPage = ((Integer) bookIndex.lastPages.elementAt(slot)).intValue();
        if (done) {
            markFinished();
            disposeMenu();
        }
    }

    public final int getCategoryIndex() {
        return categoryIndex;
    }

    /**
     * Used as the label of the single leaf in categories 3 and 4.
     */
    public final String getCategoryTitle() {
        BookIndex bookIndex = BookIndex.getInstance();
        return bookIndex.getNameByNumber(categoryIndex);
    }
}

/*
 * Shows a "create" row with index -1 followed by one row per stored label, and files a bookmark
 * under the label the user picks. The page, position, title and selections given to the
 * constructor go unchanged to Bookmarks.addBookmark, together with the label code and the current
 * ChapterScreen category. After that the player's track list is refreshed and the player is shown
 * again. The create row opens NameInputScreen, and rename and delete act on the selected label.
 * onResume rebuilds the rows so that labels added or renamed on those child screens appear.
 */
package app;

import java.util.Vector;

import sama.framework.app.Application;

import unnamed.Bookmarks;
import unnamed.ListView;
import unnamed.Labels;
import unnamed.ListEntry;
import unnamed.ListViewItem;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.Resources;

public class LabelPickerScreen extends MenuScreen {
    protected final PlaybackScreen player;
    private final String title;
    private int page;
    private int firstIndex;
    private int scrollOffset;
    private Vector selections;

    /**
     * The page, firstIndex, scrollOffset, title and selections values are stored only to be passed
     * to addBookmark.
     */
    public LabelPickerScreen(PlaybackScreen screen, int page, int firstIndex, int scrollOffset, String title, Vector selections) {
        super(Resources.stringTable.getEncodedTable(22), (byte) 0);

        this.player = screen;
        this.page = page;
        this.firstIndex = firstIndex;
        this.scrollOffset = scrollOffset;
        this.title = title;
        this.selections = selections;
    }

    protected void loadItems(ListView list) {
        short[] createLabelText = Resources.stringTable.getEncodedTable(83);
        // The index -1 marks the create row. Commands 3 and 4 return early on it, because it has
        // no label code to edit or delete.
        addItem(new ListViewItem(-1, createLabelText));
        Vector labels = Labels.getInstance().getLabels();
        for (int i = 0; i < labels.size(); i++) {
            ListEntry entry = (ListEntry) labels.elementAt(i);
            addItem(new ListViewItem(entry.code, entry.text));
        }
    }

    /**
     * Back is placed in slot 0 and the other commands in slot 1. Ids 0, 1, 3 and 4 have cases in
     * handleCommand.
     */
    protected final void initCommands() {
        dispatchCommand(new MenuItem(0, Resources.stringTable.getEncodedTable(0)), 0);
        dispatchCommand(new MenuItem(2, Resources.stringTable.getEncodedTable(12)), 1);
        dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(1)), 1);
        dispatchCommand(new MenuItem(3, Resources.stringTable.getEncodedTable(42)), 1);
        dispatchCommand(new MenuItem(4, Resources.stringTable.getEncodedTable(20)), 1);
        setCommand(new MenuItem(1, null));
    }

    public void handleCommand(MenuItem command) {
        // loadItems always adds the create row, so after loading the list has at least one row to
        // select.
        ListViewItem item = itemList.getSelectedItem();
        Bookmarks bookmarks = Bookmarks.getInstance();
        switch (command.getId()) {

            case 0:
                owner.setScreen(player);
                break;

            case 1:
                // The create entry opens NameInputScreen and returns without adding a bookmark.
                if (item.index == -1) {
                    owner.setScreen(new NameInputScreen(this));
                    return;
                }
                
                ChapterScreen chapterScreen = ChapterScreen.getInstance();
                // The bookmark is stored before the track list is refreshed, so a refresh that
                // reads bookmarks already includes it.
                bookmarks.addBookmark(item.index, chapterScreen.getCategoryIndex(), page, firstIndex, scrollOffset, title, selections);
                player.refreshTrackList(true);
                owner.setScreen(player);
                break;

            case 3:
                if (item.index == -1) {
                    return;
                }
                
                LabelEditScreen editScreen = new LabelEditScreen(this, item.text);
                owner.setScreen(editScreen);
                break;

            case 4:
                if (item.index == -1) {
                    return;
                }
                
                chapterScreen = ChapterScreen.getInstance();
                Labels labels = Labels.getInstance();
                // Deletion is skipped while the label still has bookmarks in the current category;
                // a size of 0 is the only case that removes it.
                if (bookmarks.getBookmarks(item.index, chapterScreen.getCategoryIndex()).size() == 0) {
                    labels.removeLabel(item.index);
                    itemList.removeSelectedItem();
                    // The layout update is skipped when memory is low, but the redraw still runs
                    // so the removed row disappears.
                    if (!lowMemory) {
                        itemList.updateLayout();
                    }
                    redraw();
                }
                break;
        }
    }

    /**
     * This runs when the screen comes back from a child screen, and it reloads so the rows match
     * the current Labels contents.
     */
    public final void onResume() {
        reloadItems();
        if (!Application.hasLowMemory) {
            itemList.updateLayout();
        }
    }
}

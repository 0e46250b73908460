/*
 * Lists the book's categories and opens either the chapter list, the playback screen or a search
 * form for the one picked, depending on the mode given at construction. loadItems fills the list
 * from the BookIndex singleton and then restores the scroll state that savePosition stored under
 * "_clpos" as two ints. A selection configures the ChapterScreen singleton with setCategory before
 * any load, so the next screen shows the chosen category.
 */
package app;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.ConfigStore;

import unnamed.BookIndex;
import unnamed.ListView;
import unnamed.ListViewItem;
import unnamed.MainMenu;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.Resources;

/**
 * Category list screen for the book chapterScreen.
 */
public final class CategoryScreen extends MenuScreen {

    /** Selection mode: 1 opens the chapter list, any other value opens the search form. */
    private static int mode;

    public CategoryScreen(int mode) {
        super(Resources.stringTable.getEncodedTable(61));
        
        this.mode = mode;
    }

    /**
     * The list is reset before items are added, so repeated loads do not pile up duplicates.
     */
    protected final void loadItems(ListView list) {
        list.reset(true);
        BookIndex bookIndex = BookIndex.getInstance();
        String imagePath = ConfigStore.sizedPath("/gfx/ic.bin");
        
        // Entry i pairs numbers[i] with names[i]. The number becomes the item's index, which
        // handleCommand later reads as the category id. Every item shares the one size-dependent
        // icon path.
        for (int i = 0; i < bookIndex.count; i++) {
            int id = ((Integer) bookIndex.numbers.elementAt(i)).intValue();
            String title = (String) bookIndex.names.elementAt(i);
            list.addItem(new ListViewItem(id, imagePath, null, title));
        }

        // Restore scroll position from saved data
        try {
            // The two ints are read in the order savePosition writes them: position, then offset.
            // A missing record or failed read throws, and the empty catch leaves the list at its
            // default position.
            DataInputStream dataIn = ConfigStore.openReader("_clpos");
            itemList.setPosition(dataIn.readInt(), dataIn.readInt());
            ConfigStore.closeReader(dataIn);
        } catch (Exception e) {}
    }

    protected final void initCommands() {
        short[] selectLabel = Resources.stringTable.getEncodedTable(1);
        short[] backLabel = Resources.stringTable.getEncodedTable(13);
        
        // Ids 0 and 1 are the cases handleCommand switches on.
        dispatchCommand(new MenuItem(0, backLabel), 0);
        dispatchCommand(new MenuItem(1, selectLabel), 1);
        setCommand(new MenuItem(1, selectLabel));
    }

    public final void handleCommand(MenuItem command) {
        switch (command.getId()) {
            case 0: // Back to the main menu
                owner.setScreen(MainMenu.getInstance());
                break;
                
            case 1: // Open the selected category
                // This is the category number taken from bookIndex.numbers, not the row's place in
                // the list.
                int category = itemList.getSelectedItem().index;
                
                if (mode == 1) {
                    ChapterScreen chapterScreen = ChapterScreen.getInstance();
                    
                    // Categories 3 and 4 open the playback screen
                    if (category == 3 || category == 4) {
                        chapterScreen.setCategory(category, itemList.getSelectedItem().text, false);
                        // The chapter list is reloaded only once it has been built, so the first
                        // display still builds it from the new category.
                        if (chapterScreen.itemList != null) {
                            chapterScreen.load();
                        }
                        // Playback begins at the start of the chapter screen's current item, and
                        // this screen is passed in as the one to return to.
                        owner.setScreen(new PlaybackScreen(this, null, null, chapterScreen.getCurrentItem().start, false, 0, 0));
                        return;
                    }

                    chapterScreen.setCategory(category, itemList.getSelectedItem().text, true);
                    if (chapterScreen.itemList != null) {
                        chapterScreen.load();
                    }
                    owner.setScreen(chapterScreen);
                } else {
                    // Show search form for selected category
                    owner.setScreen(new SearchForm(this, category, itemList.getSelectedItem().text));
                }
                break;
        }
    }

    /**
     * Save current scroll position and selected item.
     */
    public final void savePosition() {
        // With an empty list nothing is written, so any earlier saved position stays. The
        // superclass save still runs in every case.
        if (itemList.getItemCount() > 0) {
            try {
                DataOutputStream dataOut = ConfigStore.openWriter();
                dataOut.writeInt(itemList.position);
                dataOut.writeInt(itemList.offset);
                ConfigStore.saveWriter("_clpos", dataOut);
            } catch (Exception e) {}
        }
        
        super.savePosition();
    }
}

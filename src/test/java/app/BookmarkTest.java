/*
 * Drives the reader through the label chooser to file passages as bookmarks, then checks the
 * stored Bookmarks and Labels records and what the reader and lists show. Each test opens book row
 * 1 through RecitationTest.openBook and marks a passage with markPassage. It then either creates a
 * label with newLabel or picks one by code with select or choose; these helpers expect the
 * LabelPickerScreen to be current. Stored state is read through fresh Bookmarks and Labels
 * objects, so assertions see what was written rather than what a screen holds.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.BookmarkEntry;
import unnamed.Bookmarks;
import unnamed.EditableItem;
import unnamed.Labels;
import unnamed.ListEntry;
import unnamed.Selection;

/** J14 bookmark a passage, J15 labels, J16 open and delete bookmarks. */
public class BookmarkTest {
    /** Selects three glyphs from the cursor and ends on the label chooser. */
    static LabelPickerScreen markPassage() throws Exception {
        Phone.command(25);
        Phone.press(Phone.LEFT, Phone.FIRE, Phone.LEFT, Phone.LEFT, Phone.FIRE);
        return Phone.await(LabelPickerScreen.class);
    }

    /** On the label chooser: makes a label typed on key 5 and returns its code. */
    static int newLabel(LabelPickerScreen chooser) throws Exception {
        // Row 0 is the entry whose FIRE opens the name input, so it is selected directly rather
        // than trusting the list's last position.
        chooser.itemList.setSelectedIndex(0);
        Phone.press(Phone.FIRE);
        Phone.await(NameInputScreen.class);
        Phone.press('5', Phone.FIRE);
        Phone.await(LabelPickerScreen.class);
        // The new label is taken as the last one stored, so this depends on Labels appending new
        // entries at the end.
        Vector labels = new Labels().getLabels();
        return ((ListEntry) labels.lastElement()).code;
    }

    static void select(LabelPickerScreen chooser, int code) {
        // Every row is checked, so with no match the selection stays where it was, and with
        // several matches the last one wins.
        for (int row = 0; row < chooser.itemList.getItemCount(); row++) {
            if (((unnamed.ListViewItem) chooser.itemList.items.elementAt(row)).index == code) {
                chooser.itemList.setSelectedIndex(row);
            }
        }
    }

    static void choose(LabelPickerScreen chooser, int code) throws InterruptedException {
        select(chooser, code);
        Phone.press(Phone.FIRE);
    }

    @Test
    public void aSavedPassageIsHighlightedAgainOnItsPage() throws Exception {
        RecitationTest.openBook(1);
        LabelPickerScreen chooser = markPassage();
        int code = newLabel(chooser);
        choose(chooser, code);
        Phone.await(PlaybackScreen.class);
        // Read back from storage: one passage filed once gives exactly one bookmark under the new
        // code.
        Vector saved = new Bookmarks().getBookmarks(code, 3);
        assertEquals(1, saved.size());
        Selection passage = (Selection) ((BookmarkEntry) saved.elementAt(0)).items.elementAt(0);
        // Leaving to the book list and opening the same row again shows the page afresh, so the
        // highlight is checked on a newly opened reader.
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(CategoryScreen.class);
        Phone.press(Phone.FIRE);
        EditableItem text = Phone.await(PlaybackScreen.class).view.getFirstSelectable();
        Vector shown = (Vector) Phone.field(text, EditableItem.class, "selections");
        boolean found = false;
        // A match needs both start and end equal to the stored range; any one of the shown ranges
        // may supply it.
        for (int i = 0; i < shown.size(); i++) {
            Selection range = (Selection) shown.elementAt(i);
            found |= range.start == passage.start && range.end == passage.end;
        }
        assertTrue(found);
    }

    @Test
    public void labelsAreCreatedRenamedAndDeleted() throws Exception {
        RecitationTest.openBook(1);
        LabelPickerScreen chooser = markPassage();
        int code = newLabel(chooser);
        select(chooser, code);
        // With the new label selected, command 3 opens its editor; typing 8 and confirming changes
        // its stored text to the two characters checked below.
        Phone.command(3);
        Phone.await(LabelEditScreen.class);
        Phone.press('8', Phone.FIRE);
        Phone.await(LabelPickerScreen.class);
        assertEquals("\u062f\u0641", text(code));
        select(chooser, code);
        // Command 4 deletes the selected label, after which text finds no entry with its code and
        // gives null.
        Phone.command(4);
        assertEquals(null, text(code));
    }

    @Test
    public void selectOnALabelWithNoBookmarksKeepsItsList() throws Exception {
        RecitationTest.openBook(1);
        LabelPickerScreen chooser = markPassage();
        int code = newLabel(chooser);
        // The inner newLabel runs first and its label gets the bookmark, leaving the label held in
        // code with none.
        choose(chooser, newLabel(chooser));
        Phone.await(PlaybackScreen.class);
        Phone.command(7);
        // The label browser is passed where a chooser is expected; choosing the empty label still
        // opens a PlaylistScreen, and FIRE on it must leave that same screen current.
        choose(Phone.await(LabelBrowserScreen.class), code);
        PlaylistScreen list = Phone.await(PlaylistScreen.class);
        Phone.press(Phone.FIRE);
        assertSame(list, Phone.screen());
    }

    /**
     * Linear scan of the stored labels by code; null when no label has it, which the deletion
     * check relies on.
     */
    static String text(int code) {
        Vector labels = new Labels().getLabels();
        for (int i = 0; i < labels.size(); i++) {
            if (((ListEntry) labels.elementAt(i)).code == code) {
                return ((ListEntry) labels.elementAt(i)).text;
            }
        }
        return null;
    }

    @Test
    public void aBookmarkOpensAtItsPlaceAndTheChosenOneIsDeleted() throws Exception {
        PlaybackScreen reader = RecitationTest.openBook(1);
        LabelPickerScreen chooser = markPassage();
        int code = newLabel(chooser);
        choose(chooser, code);
        // The first bookmark was filed at the top; DOWN then scrolls, and the second passage is
        // marked at that offset, so the two bookmarks differ by scroll position.
        Phone.press(Phone.DOWN);
        int scrolled = reader.view.getScrollOffset();
        assertTrue(scrolled > 0);
        choose(markPassage(), code);
        Phone.press(Phone.UP);
        Phone.command(7);
        Phone.await(LabelBrowserScreen.class);
        choose((LabelPickerScreen) Phone.screen(), code);
        // Both passages are under the one label, so its list shows two rows.
        assertEquals(2, Phone.await(PlaylistScreen.class).itemList.getItemCount());
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(LabelBrowserScreen.class);
        Phone.press(Phone.LEFT_SOFT);
        assertSame(reader, Phone.await(PlaybackScreen.class));
        Phone.command(7);
        choose(Phone.await(LabelBrowserScreen.class), code);
        PlaylistScreen list = Phone.await(PlaylistScreen.class);
        // Stored element 1 is the bookmark marked after scrolling; deleting list row 0 must remove
        // element 0 and keep this id, so list order has to follow stored order.
        int kept = ((BookmarkEntry) new Bookmarks().getBookmarks(code, 3).elementAt(1)).id;
        list.itemList.setSelectedIndex(0);
        Phone.command(4);
        Phone.await(sama.framework.app.ConfirmScreen.class);
        // RIGHT_SOFT accepts the confirmation; the stored list then holds only the kept bookmark.
        Phone.press(Phone.RIGHT_SOFT);
        Vector left = new Bookmarks().getBookmarks(code, 3);
        assertEquals(1, left.size());
        assertEquals(kept, ((BookmarkEntry) left.elementAt(0)).id);
        Phone.await(PlaylistScreen.class);
        Phone.press(Phone.FIRE);
        // Opening the remaining bookmark must restore the offset it was marked at, the value read
        // after the single DOWN.
        assertEquals(scrolled, Phone.await(PlaybackScreen.class).view.getScrollOffset());
    }
}

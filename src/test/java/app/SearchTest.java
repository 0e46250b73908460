/*
 * Opens the search form for book row 1 from the second main-menu row and types words key by key,
 * reading the form's private active flag and results vector by reflection. A hit opens the reader
 * with the matched range in the text item's private range field. LEFT_SOFT steps back to the same
 * form and then to the menu.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

import unnamed.EditableItem;
import unnamed.MainMenu;
import unnamed.Selection;

/** J13: a word typed on the keypad is searched for, and a hit opens the reader on it. */
public class SearchTest {
    /** Types the word on the keypad and searches book 3; returns the hits. */
    static Vector search(SearchForm form, int... keys) throws Exception {
        for (int key : keys) {
            Phone.press(key);
        }
        Phone.press(Phone.FIRE);
        // FIRE starts the search; the loop waits up to 10 s for the active flag before the results
        // are read.
        for (int i = 0; i < 200 && !((Boolean) Phone.field(form, SearchForm.class, "active")).booleanValue(); i++) {
            Thread.sleep(50);
        }
        return (Vector) Phone.field(form, SearchForm.class, "results");
    }

    static SearchForm openSearch() throws Exception {
        MainMenu menu = Phone.home();
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.await(CategoryScreen.class).itemList.setSelectedIndex(1);
        Phone.press(Phone.FIRE);
        return Phone.await(SearchForm.class);
    }

    @Test
    public void aTypedWordIsFoundAndOpensHighlighted() throws Exception {
        SearchForm form = openSearch();
        // Multi-tap presses spelling the word checked below; FIRE then opens the selected hit.
        Vector hits = search(form, '3', '8', '8', '8', '8', '8', '4', '4', '4', '2', '5', '5', '5');
        assertEquals(true, hits.size() > 0);
        Phone.press(Phone.FIRE);
        PlaybackScreen reader = Phone.await(PlaybackScreen.class);
        EditableItem text = reader.view.getFirstSelectable();
        Selection range = (Selection) Phone.field(text, EditableItem.class, "range");
        assertEquals("\u0627\u0644\u0635\u0628\u0631", text.textAt(range.start, range.end));
        Phone.press(Phone.LEFT_SOFT);
        assertSame(form, Phone.await(SearchForm.class));
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(MainMenu.class);
    }

    @Test
    public void anEmptyQueryOrAnAbsentWordFindsNothing() throws Exception {
        SearchForm form = openSearch();
        // With no keys typed, FIRE gives zero hits and keeps the form current.
        assertEquals(0, search(form).size());
        assertSame(form, Phone.screen());
        assertEquals(0, search(form, '9', '9').size());
    }

    @Test
    public void holdingStarClearsTheTypedWordOnScreen() throws Exception {
        openSearch();
        // Two single STAR presses delete the two typed characters, giving the picture that a hold
        // must reproduce.
        Phone.press('8', '9', Phone.STAR, Phone.STAR);
        int[] deleted = Phone.pixels();
        Phone.press('8', '9');
        // A hold is sent as press, repeat and release straight to the display, so settle is called
        // here because press is bypassed.
        Phone.display().keyPressed(Phone.STAR);
        Phone.display().keyRepeated(Phone.STAR);
        Phone.display().keyReleased(Phone.STAR);
        Phone.settle();
        assertArrayEquals(deleted, Phone.pixels());
    }
}

/*
 * Opens the reader on item 1003 through ReaderOptionsTest.openReader and checks the options
 * screen, go-to-page and swipe navigation against stored Settings and ChapterScreen's current
 * item.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Settings;

/** J20 options, J21 go to page, J22 page turns by swiping in the reader. */
public class PagesTest {
    @Test
    public void optionsAreSavedAndReadBack() throws Exception {
        PlaybackScreen reader = ReaderOptionsTest.openReader();
        int lineHeight = reader.view.getFirstSelectable().getLineHeight();
        Phone.command(17);
        Phone.await(OptionsScreen.class);
        // Four DOWN presses change the settings that command 2 then saves; a fresh Settings reads
        // them back from storage.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        Phone.command(2);
        assertSame(reader, Phone.await(PlaybackScreen.class));
        Settings saved = new Settings();
        assertEquals(2, saved.companionIndex);
        assertEquals(2, saved.getMode());
        assertTrue(lineHeight != reader.view.getFirstSelectable().getLineHeight());
    }

    @Test
    public void aTypedPageOpensItsItem() throws Exception {
        ReaderOptionsTest.openReader();
        Phone.command(9);
        Phone.await(PageNumberScreen.class);
        // Typing 5 opens item 1005, whose glyphs must match the shaped text of that item's file.
        Phone.press('5', Phone.FIRE);
        PlaybackScreen reader = Phone.await(PlaybackScreen.class);
        assertEquals(1005, ChapterScreen.getInstance().getCurrentItem().id);
        assertArrayEquals(ReadingTest.shapedText("/c/0/1005.bin"), reader.view.getFirstSelectable().getGlyphs());
    }

    @Test
    public void aSwipeTurnsThePage() throws Exception {
        PlaybackScreen first = ReaderOptionsTest.openReader();
        // A drag from x 150 to x 40 moves 110 pixels to the left and turns from item 1003 to 1004
        // on a new reader.
        Phone.pointer("Pressed", 150, 100);
        Phone.pointer("Dragged", 40, 100);
        Phone.pointer("Released", 40, 100);
        PlaybackScreen next = Phone.await(PlaybackScreen.class);
        assertEquals(1004, ChapterScreen.getInstance().getCurrentItem().id);
        assertEquals(true, next != first);
    }
}

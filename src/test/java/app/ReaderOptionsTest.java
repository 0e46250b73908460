/*
 * Opens the reader on item 1003 of the first book and presses the keypad keys that change its
 * settings. Each test checks the shared Settings instance or a fresh Settings read from storage,
 * and the view's layout. openReader is reused by PagesTest.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import unnamed.ArabicShaper2;
import unnamed.Dialog;
import unnamed.ItemListView;
import unnamed.Settings;

/** J7 font size, J8 rotation, J9 companion text, J10 repeat count, from the reader's keypad. */
public class ReaderOptionsTest {
    static PlaybackScreen openReader() throws Exception {
        Phone.home();
        Phone.press(Phone.FIRE);
        Phone.await(CategoryScreen.class).itemList.setSelectedIndex(0);
        Phone.press(Phone.FIRE);
        ChapterScreen tree = Phone.await(ChapterScreen.class);
        // Selects the tree entry by the value 1003, the item the reader tests expect to be open.
        tree.itemList.setSelected(1003);
        Phone.press(Phone.FIRE);
        return Phone.await(PlaybackScreen.class);
    }

    @Test
    public void starSwitchesTheFontModeAndLaysTheTextOut() throws Exception {
        PlaybackScreen reader = openReader();
        int mode = Settings.getInstance().getMode();
        int lineHeight = reader.view.getFirstSelectable().getLineHeight();
        ItemListView before = reader.view;
        Phone.press(Phone.STAR);
        // Star toggles the mode between 1 and 2: with mode 1, 3 - mode expects 2, and the other
        // way round.
        assertEquals(3 - mode, Settings.getInstance().getMode());
        assertEquals(3 - mode, new Settings().getMode());
        // A new view object is built for the new font, with a different line height.
        assertNotSame(before, reader.view);
        assertEquals(true, lineHeight != reader.view.getFirstSelectable().getLineHeight());
    }

    @Test
    public void poundTurnsTheLayoutAndBack() throws Exception {
        PlaybackScreen reader = openReader();
        // Unrotated, the view's height equals its bounds' height; after POUND it equals the
        // bounds' width, so the axes swap.
        assertEquals(reader.view.bounds.height, reader.view.getHeight());
        Phone.press(Phone.POUND);
        assertEquals(reader.view.bounds.width, reader.view.getHeight());
        Phone.press(Phone.POUND);
        assertEquals(reader.view.bounds.height, reader.view.getHeight());
    }

    @Test
    public void oneShowsTheChosenCompanionText() throws Exception {
        PlaybackScreen reader = openReader();
        Phone.press('1');
        Phone.await(Dialog.class);
        // DOWN picks the second entry, saved as companion index 1; its text comes from folder 2
        // with '#' marks removed.
        Phone.press(Phone.DOWN, Phone.RIGHT_SOFT);
        CompanionScreen companion = Phone.await(CompanionScreen.class);
        assertEquals(1, new Settings().companionIndex);
        String text = ReadingTest.text("/c/2/1003.bin").replace("#", "");
        assertArrayEquals(unnamed.Resources.getSkinC().parseShortBuffer(new StringBuffer(text)), companion.itemList.getGlyphs());
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(PlaybackScreen.class);
    }

    @Test
    public void twoSavesTheRepeatCount() throws Exception {
        openReader();
        Phone.press('2');
        Phone.await(Dialog.class);
        // Two DOWN presses choose the third entry, stored as a repeat count of 3.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.RIGHT_SOFT);
        Phone.await(PlaybackScreen.class);
        assertEquals(3, new Settings().getScale());
    }
}

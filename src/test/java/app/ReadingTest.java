/*
 * Walks from the main menu through the book list and chapter tree into the reader, comparing shown
 * glyphs with resource files shaped here. It also checks the positions stored under config keys
 * when a screen is left. text and shapedText build expected values from the same packed files the
 * app reads, and other tests reuse them.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;

import sama.framework.app.ConfigStore;
import unnamed.ArabicShaper2;
import unnamed.StreamUtils;

/** J4 pick a book, J5 the chapter tree, J6 read and scroll. */
public class ReadingTest {
    static String text(String path) throws Exception {
        return StreamUtils.readPackedString(new DataInputStream(ReadingTest.class.getResourceAsStream(path))).toString();
    }

    /**
     * Shaping the raw text gives the glyph array that the reader's first selectable item is
     * compared against.
     */
    static short[] shapedText(String path) throws Exception {
        return ArabicShaper2.shapeText(new StringBuffer(text(path)));
    }

    @Test
    public void bookListKeepsItsPosition() throws Exception {
        Phone.home();
        Phone.press(Phone.FIRE);
        CategoryScreen books = Phone.await(CategoryScreen.class);
        assertEquals(3, books.itemList.getItemCount());
        // Two DOWN presses select row 2, and leaving stores that index as the first int of the
        // _clpos record; reopening the list restores it.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.LEFT_SOFT);
        DataInputStream saved = ConfigStore.openReader("_clpos");
        assertEquals(2, saved.readInt());
        ConfigStore.closeReader(saved);
        Phone.await(unnamed.MainMenu.class);
        Phone.press(Phone.FIRE);
        assertEquals(2, Phone.await(CategoryScreen.class).itemList.selectedIndex);
    }

    @Test
    public void groupsOpenAndCloseAndARowOpensTheReader() throws Exception {
        Phone.home();
        Phone.press(Phone.FIRE);
        Phone.await(CategoryScreen.class).itemList.setSelectedIndex(0);
        Phone.press(Phone.FIRE);
        ChapterScreen tree = Phone.await(ChapterScreen.class);
        // Four top-level rows; FIRE on the first expands it with its 240 children, and a second
        // FIRE collapses it again.
        assertEquals(4, tree.itemList.items.size());
        Phone.press(Phone.FIRE);
        assertEquals(4 + 240, tree.itemList.items.size());
        Phone.press(Phone.FIRE);
        assertEquals(4, tree.itemList.items.size());
        // DOWN and FIRE open the second group, and two more DOWN presses land on the entry whose
        // text is file 2002 of folder 0.
        Phone.press(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN);
        int[] treeShown = Phone.pixels();
        Phone.press(Phone.FIRE);
        PlaybackScreen reader = Phone.await(PlaybackScreen.class);
        assertArrayEquals(shapedText("/c/0/2002.bin"), reader.view.getFirstSelectable().getGlyphs());
        // Comparing pixels before and after shows the new screen was actually drawn, not just made
        // current.
        assertFalse(Arrays.equals(treeShown, Phone.pixels()));
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(ChapterScreen.class);
        treeShown = Phone.pixels();
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(CategoryScreen.class);
        assertFalse(Arrays.equals(treeShown, Phone.pixels()));
    }

    @Test
    public void readerScrollsAndBackSavesThePlace() throws Exception {
        Phone.home();
        Phone.press(Phone.FIRE);
        Phone.await(CategoryScreen.class).itemList.setSelectedIndex(1);
        Phone.press(Phone.FIRE);
        PlaybackScreen reader = Phone.await(PlaybackScreen.class);
        assertArrayEquals(shapedText("/c/3/1001.bin"), reader.view.getFirstSelectable().getGlyphs());
        Phone.press(Phone.DOWN);
        assertTrue(reader.view.getScrollOffset() > 0);
        Phone.press(Phone.UP);
        assertEquals(0, reader.view.getScrollOffset());
        // A 60-pixel upward drag; the offset may change only after the drag is handled, so the
        // loop polls up to 5 s before releasing.
        Phone.pointer("Pressed", 80, 150);
        Phone.pointer("Dragged", 80, 90);
        for (int i = 0; i < 100 && reader.view.getScrollOffset() == 0; i++) {
            Thread.sleep(50);
        }
        Phone.pointer("Released", 80, 90);
        assertTrue(reader.view.getScrollOffset() > 0);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(CategoryScreen.class);
        // The first int of _lpos is skipped; the next two match the folder 3 and item 1001 that
        // were shown.
        DataInputStream saved = ConfigStore.openReader("_lpos");
        saved.readInt();
        assertEquals(3, saved.readInt());
        assertEquals(1001, saved.readInt());
        ConfigStore.closeReader(saved);
    }
}

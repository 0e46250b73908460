package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

import sama.framework.app.AppCanvas;
import unnamed.Settings;

/** J20 options, J21 go to page, J22 page turns by swiping in the reader. */
public class PagesTest {
    @Test
    public void optionsAreSavedAndReadBack() throws Exception {
        ReaderOptionsTest.openReader();
        Phone.command(17);
        Phone.await(OptionsScreen.class);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        Phone.command(2);
        Phone.await(PlaybackScreen.class);
        Settings saved = new Settings();
        assertEquals(2, saved.count);
        assertEquals(2, saved.getMode());
    }

    @Test
    public void aTypedPageOpensItsItem() throws Exception {
        ReaderOptionsTest.openReader();
        Phone.command(9);
        Phone.await(PageNumberScreen.class);
        Phone.press('5', Phone.FIRE);
        PlaybackScreen reader = Phone.await(PlaybackScreen.class);
        assertEquals(1005, ChapterScreen.getInstance().getCurrentItem().id);
        assertArrayEquals(ReadingTest.shapedText("/c/0/1005.bin"), reader.view.getFirstSelectable().getGlyphs());
    }

    static void pointer(String action, int x, int y) throws Exception {
        Method method = AppCanvas.class.getDeclaredMethod("pointer" + action, int.class, int.class);
        method.setAccessible(true);
        method.invoke(AppCanvas.instance, x, y);
    }

    @Test
    public void aSwipeTurnsThePage() throws Exception {
        PlaybackScreen first = ReaderOptionsTest.openReader();
        pointer("Pressed", 150, 100);
        pointer("Dragged", 40, 100);
        pointer("Released", 40, 100);
        PlaybackScreen next = Phone.await(PlaybackScreen.class);
        assertEquals(1004, ChapterScreen.getInstance().getCurrentItem().id);
        assertEquals(true, next != first);
    }
}

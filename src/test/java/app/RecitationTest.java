package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.AudioPlayer;
import unnamed.Dialog;
import unnamed.FileBrowserScreen;
import unnamed.ListViewItem;
import unnamed.MainMenuScreen;
import unnamed.PaintHelper;
import unnamed.Settings;

/** J11 recitation and J12 the sound folder. */
public class RecitationTest {
    static PlaybackScreen openBook(int row) throws Exception {
        Phone.home();
        Phone.press(Phone.FIRE);
        Phone.await(ReaderScreen.class).itemList.setSelectedIndex(row);
        Phone.press(Phone.FIRE);
        return Phone.await(PlaybackScreen.class);
    }

    /** The highlighted lines seen while the recitation plays for the given time. */
    static Vector highlights(int millis) throws InterruptedException {
        Vector lines = new Vector();
        for (int i = 0; i < millis / 50; i++, Thread.sleep(50)) {
            Integer line = new Integer(PaintHelper.highlightIndex);
            if (line.intValue() >= 0 && !lines.contains(line)) {
                lines.addElement(line);
            }
        }
        return lines;
    }

    /** Stop, right after a segment began, while the bar keeps its list open. */
    static void stop() throws InterruptedException {
        for (int line = PaintHelper.highlightIndex; line == PaintHelper.highlightIndex;) {
            Thread.sleep(5);
        }
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
    }

    @Test
    public void playHighlightsSegmentByItsTimeAndStopEndsIt() throws Exception {
        openBook(1);
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        assertTrue(highlights(3000).size() >= 2);
        assertEquals(Player.STARTED, AudioPlayer.getState());
        stop();
        assertEquals(Player.PREFETCHED, AudioPlayer.getState());
        assertEquals(-1, PaintHelper.highlightIndex);
    }

    @Test
    public void endOfSoundLeadsToTheFolderWhoseChoiceIsUsed() throws Exception {
        openBook(1);
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        for (int i = 0; i < 300 && !(Phone.screen() instanceof Dialog); i++) {
            Thread.sleep(50);
        }
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await(MainMenuScreen.class);
        Phone.press(Phone.FIRE);
        FileBrowserScreen browser = Phone.await(FileBrowserScreen.class);
        Thread.sleep(500);
        Vector rows = browser.itemList.items;
        for (int i = 0; i < rows.size(); i++) {
            if (((ListViewItem) rows.elementAt(i)).text.indexOf("C:") >= 0) {
                browser.itemList.setSelectedIndex(i);
            }
        }
        Phone.press(Phone.FIRE);
        Thread.sleep(500);
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        Phone.await(MainMenuScreen.class);
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        Phone.await(PlaybackScreen.class);
        assertTrue(highlights(3000).size() >= 2);
        stop();
        assertEquals("file:///C:/", new Settings().separator);
    }
}

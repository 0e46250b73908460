/*
 * Starts recitation in book row 1 and follows it through PaintHelper.highlightIndex and
 * AudioPlayer's state. Both change on the playback thread, so the helpers poll with time limits
 * instead of relying on Phone.settle. The second test lets playback reach the dialog that leads to
 * the sound folder, picks a folder in the file browser and checks that Settings stores it.
 */
package app;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.AudioPlayer;
import unnamed.Dialog;
import unnamed.FileBrowserScreen;
import unnamed.ListViewItem;
import unnamed.SoundFolderScreen;
import unnamed.PaintHelper;
import unnamed.Settings;

/** J11 recitation and J12 the sound folder. */
public class RecitationTest {
    static PlaybackScreen openBook(int row) throws Exception {
        Phone.home();
        Phone.press(Phone.FIRE);
        Phone.await(CategoryScreen.class).itemList.setSelectedIndex(row);
        Phone.press(Phone.FIRE);
        return Phone.await(PlaybackScreen.class);
    }

    /** How many lines, up to count, the recitation highlights while its clip plays; waits 20 s at the most. */
    static int highlights(int count) throws InterruptedException {
        Vector lines = new Vector();
        // Each pass sleeps 50 ms after its check, so 400 passes make the 20 s limit; a line counts
        // once and only while the player is started, so seeing 0, 0, 1 counts 2.
        for (int i = 0; i < 400 && lines.size() < count; i++, Thread.sleep(50)) {
            Integer line = new Integer(PaintHelper.highlightIndex);
            if (line.intValue() >= 0 && AudioPlayer.getState() == Player.STARTED && !lines.contains(line)) {
                lines.addElement(line);
            }
        }
        return lines.size();
    }

    /** Stop, right after a segment began, while the bar keeps its list open. */
    static void stop() throws InterruptedException {
        // Polls every 5 ms, up to 4000 times, for highlightIndex to move off its starting value
        // before pressing.
        for (int line = PaintHelper.highlightIndex, i = 0; i < 4000 && line == PaintHelper.highlightIndex; i++) {
            Thread.sleep(5);
        }
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
    }

    @Test
    public void playHighlightsSegmentByItsTimeAndStopEndsIt() throws Exception {
        PlaybackScreen reader = openBook(1);
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        assertEquals(2, highlights(2));
        stop();
        // After stop the player is left prefetched rather than closed, and the screen's private
        // loading flag must be false.
        assertEquals(Player.PREFETCHED, AudioPlayer.getState());
        assertEquals(Boolean.FALSE, Phone.field(reader, PlaybackScreen.class, "loading"));
    }

    /** Waits, 10 s at the most, for the browser to list a row that names the text, and returns its index. */
    static int row(FileBrowserScreen browser, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            // The rows are copied to an array on each pass, as the browser may still be filling
            // its list; the first row containing the text wins.
            Object[] rows = browser.itemList.items.toArray();
            for (int at = 0; at < rows.length; at++) {
                if (((ListViewItem) rows[at]).text.indexOf(text) >= 0) {
                    return at;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void endOfSoundLeadsToTheFolderWhoseChoiceIsUsed() throws Exception {
        openBook(1);
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        // Waits up to 15 s for the dialog that playback ends on.
        for (int i = 0; i < 300 && !(Phone.screen() instanceof Dialog); i++) {
            Thread.sleep(50);
        }
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await(SoundFolderScreen.class);
        Phone.press(Phone.FIRE);
        FileBrowserScreen browser = Phone.await(FileBrowserScreen.class);
        browser.itemList.setSelectedIndex(row(browser, "C:"));
        Phone.press(Phone.FIRE);
        // Waiting for the .. row confirms the browser has entered the chosen folder before it is
        // accepted.
        row(browser, "..");
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        Phone.await(SoundFolderScreen.class);
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        Phone.await(PlaybackScreen.class);
        assertEquals(2, highlights(2));
        stop();
        assertEquals("file:///C:/", new Settings().soundFolder);
    }
}

/*
 * A Runnable that plays a sound file made of length-prefixed AMR clips, one after another,
 * starting from the segment visible on the screen. Each clip is read into
 * PlaybackScreen.fileBuffer and played at the volume and scale from Settings. While it plays, the
 * screen's highlight moves in proportion to the elapsed time. Playback stops when the screen
 * reports busy, when a clip fails to start, or when readChunk returns null. In the last case a
 * message panel is shown with this task as its callback, and onComplete clears soundOn and opens
 * the settings screen.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import sama.framework.app.Callback;
import sama.framework.app.ConfigStore;
import sama.framework.app.MessagePanel;

import unnamed.AudioPlayer;
import unnamed.ProgressTimer;
import unnamed.Resources;
import unnamed.Settings;
import unnamed.StreamUtils;

/**
 * Background task that plays the audio segments of the current entry.
 */
final class PlaybackTask implements Runnable, Callback {

    private final PlaybackScreen returnTo;
    private final PlaybackScreen screen;

    /**
     * The first argument is the screen that plays; the message panel returns to the second.
     */
    public PlaybackTask(PlaybackScreen active, PlaybackScreen returnTo) {
        screen = active;
        this.returnTo = returnTo;
    }

    public final void run() {
        int frameIndex = 0;
        PlaybackScreen.setActiveAudio(screen, new AudioPlayer());
        Settings settings = Settings.getInstance();
        int volume = 100;
        // Volume setting 0 gives 60, 1 gives 80, and any other value keeps 100.
        if (settings.getVolume() == 1) {
            volume = 80;
        } else if (settings.getVolume() == 0) {
            volume = 60;
        }
        // The screen's segment counter is advanced as many times as clips are skipped on the first
        // read, so both start at the visible segment. With segment 3 visible, three clips are
        // skipped and the clip at index 3 is played first.
        frameIndex = PlaybackScreen.visibleSegmentIndex(screen);
        PlaybackScreen.setPlayStart(screen, 10);
        PlaybackScreen.setPlayEnd(screen, 10);
        for (int i = 0; i < frameIndex; i++) {
            PlaybackScreen.advanceSegment(screen);
        }
        try {
            for (;;) {
                if (PlaybackScreen.isBusy(screen)) {
                    PlaybackScreen.setLoading(screen, false);
                    PlaybackScreen.updateControls(screen);
                    return;
                }
                PlaybackScreen.advanceSegment(screen);
                ByteArrayInputStream amrStream = readChunk(frameIndex);
                // Reset so that later reads continue from the current stream position without
                // skipping.
                frameIndex = 0;
                if (amrStream == null) {
                    PlaybackScreen.setLoading(screen, false);
                    PlaybackScreen.updateControls(screen);
                    Image bg = null;
                    if (!PlaybackScreen.isLowMemory(screen)) {
                        bg = PlaybackScreen.themeOf(screen).getImage();
                        PlaybackScreen.paintInto(screen, bg.getGraphics());
                        screen.view.paint(bg.getGraphics());
                    }
                    try {
                        // The same message panel is pushed either way; only the target and the
                        // numeric argument differ by sizeMode.
                        if (ConfigStore.sizeMode == 1) {
                            PlaybackScreen.ownerOf(screen).setScreen(
                                    new MessagePanel(bg, returnTo, this, false,
                                            Resources.stringTable.getEncodedTable(80), null,
                                            100, null).getDialog());
                        } else {
                            PlaybackScreen.ownerOf(screen).setScreen(
                                    new MessagePanel(bg, returnTo, this, false,
                                            Resources.stringTable.getEncodedTable(80), null,
                                            150, null).getDialog());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // A clip that does not start ends the task, with the buffer released.
                if (!PlaybackScreen.getActiveAudio(screen).play(amrStream, "audio/amr", volume, settings.getScale())) {
                    amrStream.close();
                    PlaybackScreen.fileBuffer = null;
                    PlaybackScreen.setLoading(screen, false);
                    PlaybackScreen.updateControls(screen);
                    System.gc();
                    return;
                }
                PlaybackScreen.updateControls(screen);
                // Set only after a clip has started, and saved at once. While it stays true,
                // ChapterScreen.getSoundPath builds paths from the saved soundFolder.
                settings.soundOn = true;
                settings.save();
                long totalDuration = AudioPlayer.getDuration();
                // Polls every 100 ms until the player is back in PREFETCHED, and the loop treats
                // that as the end of the clip. A busy screen aborts the wait and releases the
                // buffer.
                while (AudioPlayer.getState() != Player.PREFETCHED) {
                    if (PlaybackScreen.isBusy(screen)) {
                        amrStream.close();
                        PlaybackScreen.fileBuffer = null;
                        PlaybackScreen.setLoading(screen, false);
                        PlaybackScreen.updateControls(screen);
                        System.gc();
                        return;
                    }
                    ProgressTimer.sleep(100);
                    long elapsed = AudioPlayer.getElapsed();
                    if (elapsed > 0L) {
                        // progress = start + (end - start) * elapsed / total. For example, start
                        // 10, end 50 and 3 s elapsed of a 6 s clip give 30. Nothing is highlighted
                        // until some time has elapsed.
                        int progress = (int) (
                                PlaybackScreen.getPlayStart(screen)
                                        + (PlaybackScreen.getPlayEnd(screen) - PlaybackScreen.getPlayStart(screen))
                                        * elapsed / totalDuration);
                        PlaybackScreen.highlightSegment(screen, progress);
                    }
                }
                amrStream.close();
                // The buffer reference is cleared before gc so the finished clip's bytes can be
                // reclaimed before the next clip is allocated.
                PlaybackScreen.fileBuffer = null;
                System.gc();
            }
        } catch (Exception e) {
            PlaybackScreen.setLoading(screen, false);
            PlaybackScreen.updateControls(screen);
        }
    }

    /**
     * Opens the file on the first call, using ChapterScreen's current sound path, and reuses the
     * same DataInputStream for later clips. Each clip is a packed length followed by that many
     * bytes, and skipCount whole clips are passed over before one is read. The buffer is one byte
     * longer than the clip. Any exception returns null, which run treats as the end of playback.
     */
    private ByteArrayInputStream readChunk(int skipCount) {
        try {
            if (PlaybackScreen.getDataStream(screen) == null) {
                FileConnection fc = (FileConnection)
                        Connector.open(ChapterScreen.getInstance().getSoundPath());
                PlaybackScreen.setRawStream(screen, fc.openInputStream());
                PlaybackScreen.setDataStream(screen, new DataInputStream(PlaybackScreen.getRawStream(screen)));
                // The connection stays open until its stream is closed in releaseStreams.
                fc.close();
            }
            for (int i = 0; i < skipCount; i++) {
                int skip = StreamUtils.readPackedInt(PlaybackScreen.getDataStream(screen));
                PlaybackScreen.getDataStream(screen).skipBytes(skip);
            }
            int chunkSize = StreamUtils.readPackedInt(PlaybackScreen.getDataStream(screen));
            PlaybackScreen.fileBuffer = new byte[chunkSize + 1];
            PlaybackScreen.getDataStream(screen).readFully(PlaybackScreen.fileBuffer, 0, chunkSize);
            return new ByteArrayInputStream(PlaybackScreen.fileBuffer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Invoked as the message panel's callback. It clears and saves soundOn before opening the
     * settings screen on the playing screen.
     */
    public final void onComplete() {
        Settings settings = Settings.getInstance();
        settings.soundOn = false;
        settings.save();
        screen.openSettings();
        PlaybackScreen.updateControls(screen);
    }
}

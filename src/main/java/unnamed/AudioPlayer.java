package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one sound clip at a time through the phone's media player. A clip that has ended, or no
 * clip, reports the state PREFETCHED.
 */
public final class AudioPlayer {
	private static Player player;

	/** Starts the clip at the volume (0 to 100), played loops times; false when it cannot play. */
	public boolean play(InputStream in, String type, int volume, int loops) {
		release();
		try {
			Player started = Manager.createPlayer(in, type);
			if (started == null) {
				return false;
			}
			started.realize();
			started.prefetch();
			VolumeControl control = (VolumeControl) started.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(volume);
			}
			started.setLoopCount(loops);
			started.start();
			player = started;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void release() {
		if (player != null) {
			player.close();
			player = null;
		}
	}

	public static int getState() {
		return player == null ? Player.PREFETCHED : player.getState();
	}

	/** How far the clip has played, in microseconds. */
	public static long getElapsed() {
		return player == null ? 0 : player.getMediaTime();
	}

	/** The length of the clip, in microseconds. */
	public static long getDuration() {
		return player == null ? 0 : player.getDuration();
	}
}

/*
 * Stand-in for the phone's AMR player (see Manager): it reads the clip's AMR-NB frames and
 * "plays" them silently for as long as they last, 20 ms a frame, once per loop, then goes back to
 * PREFETCHED and reports END_OF_MEDIA, as a Player does.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

final class AmrPlayer implements Player, VolumeControl {
	/** Bytes of an AMR-NB frame, header included, by its frame type. */
	private static final int[] FRAME_BYTES = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
	private static final String HEADER = "#!AMR\n";

	private final long duration;
	private final Vector listeners = new Vector();
	private int state = UNREALIZED;
	private int loops = 1;
	private int level = 100;
	private boolean muted;
	private long startedAt;
	private Thread clock;

	AmrPlayer(InputStream stream) throws IOException, MediaException {
		byte[] data = readAll(stream);
		for (int i = 0; i < HEADER.length(); i++) {
			if (data.length <= i || data[i] != HEADER.charAt(i)) {
				throw new MediaException("not an AMR clip");
			}
		}
		int frames = 0;
		for (int at = HEADER.length(); at < data.length; frames++) {
			int size = FRAME_BYTES[(data[at] >> 3) & 0x0F];
			if (at + size > data.length) {
				break;
			}
			at += size;
		}
		duration = frames * 20000L;
	}

	private static byte[] readAll(InputStream stream) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = stream.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public synchronized void realize() {
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public synchronized void start() {
		prefetch();
		if (state == STARTED) {
			return;
		}
		state = STARTED;
		startedAt = System.currentTimeMillis();
		clock = new Thread() {
			public void run() {
				try {
					Thread.sleep(duration / 1000 * loops);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (AmrPlayer.this) {
					if (clock != this) {
						return;
					}
					state = PREFETCHED;
				}
				tell(PlayerListener.END_OF_MEDIA, new Long(duration));
			}
		};
		clock.start();
	}

	public synchronized void stop() {
		if (state == STARTED) {
			state = PREFETCHED;
			clock.interrupt();
			clock = null;
			tell(PlayerListener.STOPPED, new Long(getMediaTime()));
		}
	}

	public synchronized void deallocate() {
		stop();
		if (state == PREFETCHED) {
			state = REALIZED;
		}
	}

	public synchronized void close() {
		stop();
		state = CLOSED;
		tell(PlayerListener.CLOSED, null);
	}

	private void tell(String event, Object data) {
		for (int i = 0; i < listeners.size(); i++) {
			((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
		}
	}

	public synchronized int getState() {
		return state;
	}

	/** Microseconds into the loop being played. */
	public synchronized long getMediaTime() {
		// A player that is not started reports 0 here, whereas a JSR-135 Player keeps its media
		// time when stopped.
		if (state != STARTED || duration == 0) {
			return 0;
		}
		return (System.currentTimeMillis() - startedAt) * 1000 % duration;
	}

	/**
	 * The requested time is ignored and the current position is returned, unlike a JSR-135 Player,
	 * which seeks to it.
	 */
	public long setMediaTime(long now) {
		return getMediaTime();
	}

	public long getDuration() {
		return duration;
	}

	public String getContentType() {
		return "audio/amr";
	}

	/**
	 * Any count below 1 becomes one loop here, so -1 plays once instead of looping indefinitely
	 * and 0 is accepted, where a JSR-135 Player throws IllegalArgumentException.
	 */
	public void setLoopCount(int count) {
		loops = Math.max(1, count);
	}

	public void addPlayerListener(PlayerListener listener) {
		listeners.addElement(listener);
	}

	public void removePlayerListener(PlayerListener listener) {
		listeners.removeElement(listener);
	}

	public Control[] getControls() {
		return new Control[]{this};
	}

	public Control getControl(String type) {
		return type.endsWith("VolumeControl") ? this : null;
	}

	public int setLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
		return this.level;
	}

	public int getLevel() {
		return level;
	}

	public void setMute(boolean mute) {
		muted = mute;
	}

	public boolean isMuted() {
		return muted;
	}
}

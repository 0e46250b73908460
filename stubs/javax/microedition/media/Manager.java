/*
 * Stand-in for the phone's AMR playback, which MicroEmulator lacks (its Manager gives null for
 * "audio/amr"). It stands ahead of MicroEmulator on the class path; the app asks it only for
 * createPlayer(InputStream, "audio/amr").
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {

	/** A player of an AMR clip, or null for any other type. */
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		return "audio/amr".equals(type) ? new AmrPlayer(stream) : null;
	}
}

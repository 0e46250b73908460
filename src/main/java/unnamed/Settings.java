/*
 * Holds the app configuration as one shared instance, loaded from the "_options" record when
 * constructed and written back only when save is called. The constructor and save handle the
 * fields in the same fixed order, so a new field must take the same position in both. If any read
 * fails, every field is reset to its default, even those already read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.ConfigStore;

/**
 * A class representing the configuration of the app.
 */
public final class Settings {
	
	private int mode;
	private int scale;
	private int volume;
	private boolean enabled;
	public String playerName;
	public int companionIndex;
	public int countryIndex;
	public int cityIndex;
	public String cityName;
	public double latitude;
	public double longitude;
	public String soundFolder;
	public boolean soundOn;
	private static Settings _instance = null;
	
	public static Settings getInstance() {
		if (_instance == null)
			_instance = new Settings();
		return _instance;
	}
	
	public Settings() {
		try {
			final DataInputStream in = ConfigStore.openReader("_options");
			this.mode = in.readInt();
			this.scale = in.readInt();
			this.volume = in.readInt();
			enabled = in.readBoolean();
			playerName = StreamUtils.readCharString(in).toString();
			countryIndex = in.readInt();
			cityIndex = in.readInt();
			cityName = StreamUtils.readCharString(in).toString();
			latitude = in.readDouble();
			longitude = in.readDouble();
			companionIndex = in.readInt();
			soundOn = in.readBoolean();
			soundFolder = in.readUTF();
		}
		catch (final Exception e) {
			// Defaults are mode and scale 1, volume 2, the preset city with its coordinates, sound
			// off and "/" as the sound folder.
			this.mode = 1;
			this.scale = 1;
			this.volume = 2;
			enabled = false;
			playerName = "";
			countryIndex = 24;
			cityIndex = 17;
			cityName = "طهران";
			latitude = 35.40;
			longitude = 51.26;
			companionIndex = 0;
			soundOn = false;
			soundFolder = "/";
		}
	}
	
	public final int getMode() {
		return this.mode;
	}
	
	public final void save() {
		// Exceptions are swallowed, so callers get no signal that a write failed.
		try {
			final DataOutputStream out = ConfigStore.openWriter();
			out.writeInt(this.mode);
			out.writeInt(this.scale);
			out.writeInt(this.volume);
			out.writeBoolean(enabled);
			// The two names are written packed and read back with readCharString, while
			// soundFolder pairs writeUTF with readUTF; each field must keep its matching pair.
			StreamUtils.writePackedString(out, playerName);
			out.writeInt(countryIndex);
			out.writeInt(cityIndex);
			StreamUtils.writePackedString(out, cityName);
			out.writeDouble(latitude);
			out.writeDouble(longitude);
			out.writeInt(companionIndex);
			out.writeBoolean(soundOn);
			out.writeUTF(soundFolder);
			ConfigStore.saveWriter("_options", out);
		}
		catch (final Exception e) {
		}
	}
	
	public final int getScale() {
		return this.scale;
	}
	
	/**
	 * Setters change only the in-memory value, which is stored by the next save.
	 */
	public final void setMode(final int theMode) {
		this.mode = theMode;
	}
	
	public final void setScale(final int theScale) {
		this.scale = theScale;
	}
	
	public final void setVolume(final int theVolume) {
		this.volume = theVolume;
	}
	
	public final int getVolume() {
		return this.volume;
		
	}
}

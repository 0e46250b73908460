package unnamed;

/** A city of the qibla list, with its position in degrees. */
public final class CityEntry {
	public final String cityName;
	public final double latitude;
	public final double longitude;

	public CityEntry(DictionaryScreen list, String cityName, double latitude, double longitude) {
		this.cityName = cityName;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}

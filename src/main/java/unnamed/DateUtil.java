package unnamed;

import java.util.Date;

/**
 * Utility methods for dealing with dates.<br>
 *
 */
public final class DateUtil {
	
	/**
	 * Gets the number of the current month, starting at 1.
	 * 
	 * @return the month number as int
	 */
	public static int getMonthNumber() {
		// Date.toString() begins "EEE MMM", so characters 4 to 7 hold the month abbreviation.
		String month = new Date().toString().substring(4, 7);
		int result;
		for (result = 0; result < 12 && CalendarNames.monthAbbreviations[result].compareTo(month) != 0; result++) {
		}
		// Turns the 0-based index into 1 to 12. A name that matches nothing yields 13.
		result++;
		return result;
	}
}

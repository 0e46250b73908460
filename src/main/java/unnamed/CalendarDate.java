/*
 * Holds a year, month and day, defaulting to 1390/1/1 for the no-argument constructor and for a
 * null copy, and converts between these fields and a slash-separated text form.
 */
package unnamed;

public final class CalendarDate {
	public int year, month, day;
	
	public CalendarDate(final CalendarDate date) {
		if (date == null) {
			year = 1390;
			month = 1;
			day = 1;
			return;
		}
		year = date.year;
		month = date.month;
		day = date.day;
	}
	
	public CalendarDate() {
		year = 1390;
		month = 1;
		day = 1;
	}
	
	public CalendarDate(final int y, final int m, final int d) {
		year = y;
		month = m;
		day = d;
	}
	
	public CalendarDate(final String d) {
		final String[] date = StringUtils.split(d, "/");
		year = Integer.valueOf(date[0]);
		month = Integer.valueOf(date[1]);
		day = Integer.valueOf(date[2]);
		
	}
	
	/**
	 * Month and day below 10 get a leading zero, so 1390/1/5 prints as 1390/01/05; the year is not
	 * padded.
	 */
	public final String toString() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append(year + "/");
		if (month < 10) {
			buffer.append(0);
		}
		buffer.append(month + "/");
		if (day < 10) {
			buffer.append("0");
		}
		buffer.append(day);
		return buffer.toString();
	}
}

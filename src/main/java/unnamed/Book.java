package unnamed;

import java.util.Vector;

/** The bookmarks of one label (year) in one book category (month). */
public final class Book {
	public final int year;
	public final int month;
	public Vector entries;

	public Book(Bookmarks bookmarks, int year, int month) {
		this.year = year;
		this.month = month;
	}
}

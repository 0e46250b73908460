package unnamed;

import java.util.Vector;

/** The bookmarks of one label in one book category. */
public final class BookmarkGroup {
	public final int label;
	public final int category;
	public Vector entries;

	public BookmarkGroup(Bookmarks bookmarks, int label, int category) {
		this.label = label;
		this.category = category;
	}
}

package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sama.framework.app.ConfigStore;

/**
 * Single shared store of bookmarks grouped by year and month and persisted to the "_cbookmarks"
 * record. getInstance creates it lazily, and its constructor loads from storage.
 */
public final class Bookmarks {
	public static Bookmarks getInstance() {
		if (instance == null) {
			instance = new Bookmarks();
		}
		return instance;
	}
	
	private Vector groups = new Vector();
	private static Bookmarks instance = null;
	
	public Bookmarks() {
		load();
	}
	
	/**
	 * مسیر بوک مارک و لیست عبارت‌های اون رو بهش میدیم و اون رو ذخیره میکنه
	 * 
	 * @param year
	 *            سال بوک مارک
	 * @param month
	 *            ماه بوک مارک
	 * @param day
	 *            روز بوک مارک
	 */
	public final void addBookmark(final int year, final int month, final int day, final int order, final int subOrder,
			final String txt, final Vector v) {
		
		final Book group = findOrCreateGroup(year, month);
		
		// Keep the entries sorted by day, then order, then sub-order
		boolean inserted = false;
		// An entry is inserted before the first entry that sorts strictly after it. An entry with
		// an equal day, order and sub-order goes after the existing ones, so duplicates keep the
		// order they were added in.
		for(int i = 0; i < group.entries.size(); i++){
			final BookmarkEntry entry = (BookmarkEntry) group.entries.elementAt(i);
			if(entry.day > day || (entry.day == day && entry.order > order) || (entry.day == day && entry.order == order && entry.subOrder > subOrder)){
				group.entries.insertElementAt(new BookmarkEntry(-1, month, day, order, subOrder, txt, v), i);
				inserted = true;
				break;
			}
		}
		if(!inserted)
			group.entries.addElement(new BookmarkEntry(-1, month, day, order, subOrder, txt, v));
		// Every change rewrites the whole record.
		save();
	}
	
	/**
	 * راس پوشه بوک مارک میسنجه
	 */
	public final Vector getBookmarks(final int year, final int month) {
		
		// Returns the live Vector, so changes made by the caller are only persisted on the next
		// add or remove. A lookup of a month with no entries creates an empty group, but save
		// never writes empty groups.
		return findOrCreateGroup(year, month).entries;
	}
	
	/**
	 * Matches on month and day across every year. Items are appended in group order, then entry
	 * order.
	 */
	public final Vector collectBookmarks(final int month, final int day) {
		final Vector result = new Vector();
		for (int i = 0; i < groups.size(); i++) {
			final Book group = (Book) groups.elementAt(i);
			if (group.month != month) {
				continue;
			}
			for (int j = 0; j < group.entries.size(); j++) {
				
				final BookmarkEntry entry = (BookmarkEntry) group.entries.elementAt(j);
				if (entry.day == day) {
					final Vector v = entry.items;
					for (int k = 0; k < v.size(); k++) {
						result.addElement(v.elementAt(k));
					}
					
				}
			}
		}
		return result;
	}
	
	/**
	 * حذف یه بوک مارک جداگاهه
	 * 
	 * @param year
	 *            سال بوک مارک
	 * @param month
	 *            ماه بوک مارک
	 * @param id
	 *            id بوک مارک مورد نظر
	 */
	public final void removeBookmark(final int year, final int month, final int id) {
		
		// If no entry has this id, nothing is removed, but the store is still saved.
		final Book group = findOrCreateGroup(year, month);
		for (int s = 0; s < group.entries.size(); s++) {
			final BookmarkEntry entry = (BookmarkEntry) group.entries.elementAt(s);
			if (entry.id == id) {
				group.entries.removeElementAt(s);
				break;
			}
		}
		save();
	}
	
	/**
	 * یه پوشه جداگانه میده
	 */
	private Book findOrCreateGroup(final int year, final int month) {
		for (int i = 0; i < groups.size(); i++) {
			final Book group = (Book) groups.elementAt(i);
			if (group.year == year && group.month == month) {
				return group;
			}
		}
		final Book group = new Book(this, year, month);
		groups.addElement(group);
		group.entries = new Vector();
		return group;
	}
	
	/**
	 * ذخیره کردن بوک مارک‌ها توی فایل
	 */
	private void save() {
		try {
			final DataOutputStream out = ConfigStore.openWriter();
			// The header count must cover only non-empty groups, because the loop below skips
			// empty ones and load reads exactly this many.
			int k = 0;
			for (int i = 0; i < groups.size(); i++) {
				if (((Book) groups.elementAt(i)).entries.size() != 0) {
					k++;
				}
			}
			out.writeInt(k);
			for (int i = 0; i < groups.size(); i++) {
				final Book group = (Book) groups.elementAt(i);
				if (group.entries.size() == 0) {
					continue;
				}
				out.writeInt(group.year);
				out.writeInt(group.month);
				out.writeInt(group.entries.size());
				for (int j = 0; j < group.entries.size(); j++) {
					final BookmarkEntry entry = (BookmarkEntry) group.entries.elementAt(j);
					entry.write(out);
				}
			}
			// Any failure while writing is ignored and the record keeps its earlier content.
			ConfigStore.saveWriter("_cbookmarks", out);
		}
		catch (final Exception e) {
			
		}
	}
	
	/**
	 * خوندن بوک مارک‌ها از حافظه
	 */
	private void load() {
		// Record layout: group count, then for each group its year, month, entry count and
		// entries. On a read failure, the groups read so far stay loaded.
		DataInputStream in = null;
		try {
			in = ConfigStore.openReader("_cbookmarks");
			final int count = in.readInt();
			for (int i = 0; i < count; i++) {
				// Java evaluates arguments left to right, so year is read before month, matching
				// the write order.
				final Book group = new Book(this, in.readInt(), in.readInt());
				groups.addElement(group);
				final int size = in.readInt();
				group.entries = new Vector();
				for (int j = 0; j < size; j++) {
					final BookmarkEntry entry = BookmarkEntry.read(in);
					group.entries.addElement(entry);
				}
			}
			ConfigStore.closeReader(in);
		}
		catch (final Exception e) {
			// A record that fails partway is still released.
			if (in != null)
				ConfigStore.closeReader(in);
		}
	}
}

package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sama.framework.app.ConfigStore;

/**
 * Single shared store of bookmarks grouped by label and category and persisted to the
 * "_cbookmarks" record. getInstance creates it lazily, and its constructor loads from storage.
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
	 * @param label
	 *            سال بوک مارک
	 * @param category
	 *            ماه بوک مارک
	 * @param page
	 *            روز بوک مارک
	 */
	public final void addBookmark(final int label, final int category, final int page, final int firstIndex, final int scrollOffset,
			final String title, final Vector selections) {
		
		final BookmarkGroup group = findOrCreateGroup(label, category);
		
		// Keep the entries sorted by page, then first index, then scroll offset
		boolean inserted = false;
		// An entry is inserted before the first entry that sorts strictly after it. An entry with
		// an equal page, first index and scroll offset goes after the existing ones, so duplicates
		// keep the order they were added in.
		for(int i = 0; i < group.entries.size(); i++){
			final BookmarkEntry entry = (BookmarkEntry) group.entries.elementAt(i);
			if(entry.page > page || (entry.page == page && entry.firstIndex > firstIndex) || (entry.page == page && entry.firstIndex == firstIndex && entry.scrollOffset > scrollOffset)){
				group.entries.insertElementAt(new BookmarkEntry(-1, category, page, firstIndex, scrollOffset, title, selections), i);
				inserted = true;
				break;
			}
		}
		if(!inserted)
			group.entries.addElement(new BookmarkEntry(-1, category, page, firstIndex, scrollOffset, title, selections));
		// Every change rewrites the whole record.
		save();
	}
	
	/**
	 * راس پوشه بوک مارک میسنجه
	 */
	public final Vector getBookmarks(final int label, final int category) {
		
		// Returns the live Vector, so changes made by the caller are only persisted on the next
		// add or remove. A lookup of a category with no entries creates an empty group, but save
		// never writes empty groups.
		return findOrCreateGroup(label, category).entries;
	}
	
	/**
	 * Matches on category and page across every label. Items are appended in group order, then
	 * entry order.
	 */
	public final Vector collectBookmarks(final int category, final int page) {
		final Vector result = new Vector();
		for (int i = 0; i < groups.size(); i++) {
			final BookmarkGroup group = (BookmarkGroup) groups.elementAt(i);
			if (group.category != category) {
				continue;
			}
			for (int j = 0; j < group.entries.size(); j++) {
				
				final BookmarkEntry entry = (BookmarkEntry) group.entries.elementAt(j);
				if (entry.page == page) {
					final Vector items = entry.items;
					for (int k = 0; k < items.size(); k++) {
						result.addElement(items.elementAt(k));
					}
					
				}
			}
		}
		return result;
	}
	
	/**
	 * حذف یه بوک مارک جداگاهه
	 * 
	 * @param label
	 *            سال بوک مارک
	 * @param category
	 *            ماه بوک مارک
	 * @param id
	 *            id بوک مارک مورد نظر
	 */
	public final void removeBookmark(final int label, final int category, final int id) {
		
		// If no entry has this id, nothing is removed, but the store is still saved.
		final BookmarkGroup group = findOrCreateGroup(label, category);
		for (int i = 0; i < group.entries.size(); i++) {
			final BookmarkEntry entry = (BookmarkEntry) group.entries.elementAt(i);
			if (entry.id == id) {
				group.entries.removeElementAt(i);
				break;
			}
		}
		save();
	}
	
	/**
	 * یه پوشه جداگانه میده
	 */
	private BookmarkGroup findOrCreateGroup(final int label, final int category) {
		for (int i = 0; i < groups.size(); i++) {
			final BookmarkGroup group = (BookmarkGroup) groups.elementAt(i);
			if (group.label == label && group.category == category) {
				return group;
			}
		}
		final BookmarkGroup group = new BookmarkGroup(this, label, category);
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
				if (((BookmarkGroup) groups.elementAt(i)).entries.size() != 0) {
					k++;
				}
			}
			out.writeInt(k);
			for (int i = 0; i < groups.size(); i++) {
				final BookmarkGroup group = (BookmarkGroup) groups.elementAt(i);
				if (group.entries.size() == 0) {
					continue;
				}
				out.writeInt(group.label);
				out.writeInt(group.category);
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
		// Record layout: group count, then for each group its label, category, entry count and
		// entries. On a read failure, the groups read so far stay loaded.
		DataInputStream in = null;
		try {
			in = ConfigStore.openReader("_cbookmarks");
			final int count = in.readInt();
			for (int i = 0; i < count; i++) {
				// Java evaluates arguments left to right, so the label is read before the category, matching
				// the write firstIndex.
				final BookmarkGroup group = new BookmarkGroup(this, in.readInt(), in.readInt());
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

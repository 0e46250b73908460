package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A bookmarked passage: the page it is on, the first item shown and the scroll offset into it,
 * its title, and the selected ranges. An entry made with id -1 takes the
 * next free id, which is saved with it.
 */
public final class BookmarkEntry {
	private static int nextId;

	public final int id;
	public final int page;
	public final int firstIndex;
	public final int scrollOffset;
	public final String title;
	public final Vector items;

	public BookmarkEntry(int id, int category, int page, int firstIndex, int scrollOffset, String title, Vector items) {
		this.id = id < 0 ? nextId : id;
		nextId = Math.max(nextId, this.id + 1);
		this.page = page;
		this.firstIndex = firstIndex;
		this.scrollOffset = scrollOffset;
		this.title = title;
		this.items = items;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(id);
		out.writeInt(page);
		out.writeInt(firstIndex);
		out.writeInt(scrollOffset);
		StreamUtils.writePackedString(out, title);
		out.writeInt(items.size());
		for (int i = 0; i < items.size(); i++) {
			Selection selection = (Selection) items.elementAt(i);
			out.writeInt(selection.itemIndex);
			out.writeInt(selection.start);
			out.writeInt(selection.end);
		}
	}

	public static BookmarkEntry read(DataInputStream in) throws IOException {
		int id = in.readInt();
		int page = in.readInt();
		int firstIndex = in.readInt();
		int scrollOffset = in.readInt();
		String title = StreamUtils.readCharString(in).toString();
		Vector items = new Vector();
		for (int n = in.readInt(); n > 0; n--) {
			Selection selection = new Selection(0, 0, 0, 0);
			selection.itemIndex = in.readInt();
			selection.start = in.readInt();
			selection.end = in.readInt();
			items.addElement(selection);
		}
		return new BookmarkEntry(id, -1, page, firstIndex, scrollOffset, title, items);
	}
}

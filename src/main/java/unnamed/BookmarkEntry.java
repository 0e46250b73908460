package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A bookmarked passage: the page it is on (day), the first item shown and the scroll offset into
 * it (order, subOrder), its title, and the selected ranges. An entry made with id -1 takes the
 * next free id, which is saved with it.
 */
public final class BookmarkEntry {
	private static int nextId;

	public final int id;
	public final int day;
	public final int order;
	public final int subOrder;
	public final String title;
	public final Vector items;

	public BookmarkEntry(int id, int month, int day, int order, int subOrder, String title, Vector items) {
		this.id = id < 0 ? nextId : id;
		nextId = Math.max(nextId, this.id + 1);
		this.day = day;
		this.order = order;
		this.subOrder = subOrder;
		this.title = title;
		this.items = items;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(id);
		out.writeInt(day);
		out.writeInt(order);
		out.writeInt(subOrder);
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
		int day = in.readInt();
		int order = in.readInt();
		int subOrder = in.readInt();
		String title = StreamUtils.readCharString(in).toString();
		Vector items = new Vector();
		for (int n = in.readInt(); n > 0; n--) {
			Selection selection = new Selection(0, 0, 0, 0);
			selection.itemIndex = in.readInt();
			selection.start = in.readInt();
			selection.end = in.readInt();
			items.addElement(selection);
		}
		return new BookmarkEntry(id, -1, day, order, subOrder, title, items);
	}
}

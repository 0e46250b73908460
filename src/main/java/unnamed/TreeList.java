package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ConfigStore;

/**
 * A tree of rows: group headers, and the items of the open groups under them. rows holds every
 * row, items the rows shown; cursor is the selected row of items, firstVisible the first one
 * drawn.
 */
public class TreeList extends Widget {
	public static Skin skin;
	public static int itemHeight = 22 * ConfigStore.sizeMode;
	public static int fillColor = 0xE5C47A;
	public static int borderColor = 0xB37524;

	public final Vector rows = new Vector();
	public final Vector items = new Vector();
	public int cursor;
	public int firstVisible;
	public int visibleCount;
	public int pixelOffset;
	public int targetOffset;
	public boolean scrolling;
	private final Image background;

	public TreeList(Graphics g, Rect bounds, Image background, Image unused) {
		super(g, bounds);
		this.background = background;
		visibleCount = Math.max(1, bounds.height / itemHeight);
		if (skin == null) {
			skin = ConfigStore.sizeMode == 1 ? Resources.getSkin() : Resources.getSkinD();
		}
	}

	/** Adds a row under the row whose id is parentId, or at the top level for -1. */
	public final TickMarkedField addRow(int id, boolean playable, short[] codes, String title, int start, String debugValue, int parentId) {
		TickMarkedField row = new TickMarkedField(id, playable, codes, title, start, 1, debugValue);
		row.parent = find(parentId);
		rows.addElement(row);
		return row;
	}

	private EditableField find(int id) {
		for (int i = 0; i < rows.size(); i++) {
			if (((EditableField) rows.elementAt(i)).id == id) {
				return (EditableField) rows.elementAt(i);
			}
		}
		return null;
	}

	/** Indents the items under their groups; the last item of a group ends its guide line. */
	public final void layoutRows() {
		for (int i = 0; i < rows.size(); i++) {
			EditableField row = (EditableField) rows.elementAt(i);
			row.cellCount = row.parent == null ? 1 : 2;
			row.cellMarks = new boolean[]{true, true};
			EditableField next = i + 1 < rows.size() ? (EditableField) rows.elementAt(i + 1) : null;
			row.halfHeight = row.parent != null && (next == null || next.parent != row.parent);
		}
		show(null);
	}

	/** Shows the top rows and the items of the open groups, keeping the selected row. */
	public final void show(String view) {
		EditableField current = getCurrent();
		items.removeAllElements();
		for (int i = 0; i < rows.size(); i++) {
			EditableField row = (EditableField) rows.elementAt(i);
			if (row.parent == null) {
				items.addElement(row);
				for (int j = 0; row.isOpen() && j < rows.size(); j++) {
					if (((EditableField) rows.elementAt(j)).parent == row) {
						items.addElement(rows.elementAt(j));
					}
				}
			}
		}
		cursor = Math.max(0, current == null ? 0 : items.indexOf(current));
		keepInView();
	}

	public final EditableField getCurrent() {
		return cursor < items.size() ? (EditableField) items.elementAt(cursor) : null;
	}

	public final boolean isAtEnd() {
		return cursor == items.size() - 1;
	}

	/** Opens the group of the row with this id and selects the row. */
	public final void setSelected(int id) {
		EditableField row = find(id);
		if (row == null) {
			return;
		}
		if (row.parent != null) {
			row.parent.setOpen(true);
		}
		show(null);
		cursor = items.indexOf(row);
		keepInView();
	}

	public final void goBack() {
		cursor = Math.max(0, cursor - visibleCount);
		keepInView();
	}

	public final void goForward() {
		cursor = Math.min(items.size() - 1, cursor + visibleCount);
		keepInView();
	}

	/** Stops a scroll that is under way. */
	public final void dispose() {
		scrolling = false;
		pixelOffset = 0;
	}

	public final int getCount() {
		return rows.size();
	}

	public final EditableField getItem(int index) {
		return (EditableField) rows.elementAt(index);
	}

	public final Vector getItems() {
		return rows;
	}

	private void keepInView() {
		if (cursor < firstVisible) {
			firstVisible = cursor;
		} else if (cursor >= firstVisible + visibleCount) {
			firstVisible = cursor - visibleCount + 1;
		}
	}

	/** Moves the cursor: mode 1 up, 2 down. */
	protected void handleNav(boolean vertical, int mode) {
		if (mode == 1 && cursor > 0) {
			cursor--;
		} else if (mode == 2 && cursor < items.size() - 1) {
			cursor++;
		}
		keepInView();
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (keyCode == -1 || keyCode == -2) {
			handleNav(true, keyCode == -1 ? 1 : 2);
			return true;
		}
		return false;
	}

	/** Selects the row under the point; true when it was selected already. */
	public boolean onPointer(int x, int y) {
		int row = firstVisible + (y - bounds.y - pixelOffset) / itemHeight;
		if (!bounds.contains(x, y) || row >= items.size()) {
			return false;
		}
		boolean again = row == cursor;
		cursor = row;
		return again;
	}

	public void paint(Graphics g) {
		if (background != null) {
			g.drawRegion(background, bounds.x, bounds.y, bounds.width, bounds.height, 0, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
		}
		skin.setColorScheme(0);
		int y = bounds.y + pixelOffset;
		for (int i = firstVisible; i < items.size() && y < bounds.getBottom(); i++) {
			TickMarkedField row = (TickMarkedField) items.elementAt(i);
			row.setBorder(i == cursor);
			row.drawField(g, bounds.getRight(), bounds.x, y, 0, i == cursor);
			y += itemHeight;
		}
	}

	public void updateState() {
		paint(getGraphics());
	}

	static boolean isScrollStopped(TreeList tree) {
		return !tree.scrolling;
	}

	static int scrollBaseIndex(TreeList tree) {
		return tree.firstVisible;
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ConfigStore;

/**
 * A list of ListViewItem rows over a background image. One row is selected and drawn on a
 * highlight band; UP and DOWN move the selection and wrap at the ends, the window of shown rows
 * following it.
 */
public class ListView extends InputHost {
	/** Row height, and the colours of the selected row. */
	public static int itemHeight = 22 * ConfigStore.sizeMode;
	public static int selectedScheme = 0;
	public static int selectedColor = 0xE5C47A;
	public static int activeColor = 0;
	public static int inactiveColor = 0x5E5E5E;
	public static int textColor = 0;

	public ListViewItem[] visibleItems = new ListViewItem[0];
	public Skin skin;
	public int colorIndex;
	public int textScheme;
	public int scrollDelta;
	public int pressedRow = -1;
	public int pressedColumn = -1;
	public int position;
	public int offset;
	public boolean showEmpty = true;
	public boolean searching;
	public StringBuffer searchText = new StringBuffer();
	private boolean decorated = true;

	public ListView(Graphics g, Rect bounds, Skin skin, Image background, Image highlight, Image shadow) {
		super(g, bounds, background, null);
		this.skin = skin;
		pageSize = Math.max(1, bounds.height / itemHeight);
	}

	public final void setDecorated(boolean decorated) {
		this.decorated = decorated;
	}

	/** The colour scheme of the row text. */
	public final void setTextScheme(int scheme) {
		textScheme = scheme;
	}

	public final void addItem(ListViewItem item) {
		item.setPainter(skin);
		item.setShowIcons(decorated);
		items.addElement(item);
		needsRefresh = true;
	}

	public final void reset(boolean clear) {
		if (clear) {
			items.removeAllElements();
		}
		selectedIndex = 0;
		firstVisible = 0;
		needsRefresh = true;
	}

	public final int getItemCount() {
		return items.size();
	}

	public final ListViewItem getSelectedItem() {
		return items.size() == 0 ? null : (ListViewItem) items.elementAt(selectedIndex);
	}

	public final void setSelectedIndex(int index) {
		if (index >= 0 && index < items.size()) {
			selectedIndex = index;
			clampOffset();
		}
	}

	/** The selected row and the first row shown, as getPosition gave them. */
	public final void setPosition(int position, int offset) {
		setSelectedIndex(position);
		firstVisible = Math.max(0, Math.min(offset, selectedIndex));
		clampOffset();
	}

	public final void removeSelectedItem() {
		if (items.size() > 0) {
			items.removeElementAt(selectedIndex);
			if (selectedIndex == items.size() && selectedIndex > 0) {
				selectedIndex--;
			}
		}
		needsRefresh = true;
	}

	/** Keeps the selected row inside the window after the rows changed. */
	public final void updateLayout() {
		clampOffset();
	}

	public final void refresh() {
		needsRefresh = true;
	}

	protected final void clampOffset() {
		if (selectedIndex < firstVisible) {
			firstVisible = selectedIndex;
		} else if (selectedIndex >= firstVisible + pageSize) {
			firstVisible = selectedIndex - pageSize + 1;
		}
		needsRefresh = true;
		position = selectedIndex;
		offset = firstVisible;
	}

	public final void refreshItems() {
		displayCount = Math.max(0, Math.min(items.size() - firstVisible, pageSize));
		visibleItems = new ListViewItem[displayCount];
		for (int i = 0; i < displayCount; i++) {
			visibleItems[i] = (ListViewItem) items.elementAt(firstVisible + i);
		}
		needsRefresh = false;
	}

	public void paint(Graphics g) {
		if (needsRefresh) {
			refreshItems();
		}
		paintBackground(g);
		if (displayCount == 0) {
			if (showEmpty) {
				skin.setColorScheme(colorIndex);
				skin.drawCompactSelected(g, bounds.y + 10, bounds.x + bounds.width / 2, Resources.stringTable.getEncodedTable(16));
			}
			return;
		}
		g.setColor(selectedColor);
		g.fillRect(bounds.x, bounds.y + (selectedIndex - firstVisible) * itemHeight, bounds.width, itemHeight);
		for (int i = 0; i < displayCount; i++) {
			visibleItems[i].paint(g, textScheme, bounds.x + bounds.width, bounds.x, bounds.y + i * itemHeight, 0, bounds.y, bounds.getBottom(), itemHeight);
		}
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (items.size() == 0 || (keyCode != -1 && keyCode != -2)) {
			return false;
		}
		if (keyCode == -2) {
			selectedIndex = (selectedIndex + 1) % items.size();
		} else {
			selectedIndex = (selectedIndex + items.size() - 1) % items.size();
		}
		clampOffset();
		return true;
	}

	/** Selects the row under the point; pressedRow and pressedColumn tell which. */
	public boolean onPointer(int x, int y) {
		if (!bounds.contains(x, y)) {
			return false;
		}
		int row = firstVisible + (y - bounds.y) / itemHeight;
		if (row >= items.size()) {
			return false;
		}
		pressedRow = row;
		pressedColumn = (x - bounds.x) / Math.max(1, bounds.width);
		setSelectedIndex(row);
		return true;
	}

	public boolean onPointerReleased(int x, int y) {
		return false;
	}

	/** Rows are not fields: showing the list only asks for its rows again. */
	protected void onShow() {
		needsRefresh = true;
	}

	protected void onHide() {
		pressedRow = -1;
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ConfigStore;

/**
 * A form: its items stand one under the other over a background image. The selected item gets the
 * keys first; UP and DOWN move the selection. The keypad letters typed into a text field go through
 * pressDigit, which cycles through a key's letters while the same key is pressed again in time.
 */
public class InputHost extends Widget {
	/** Height of one form row. */
	public static int rowHeight = 40;
	/** Height the form takes above a list that shares its screen. */
	public static int margin = (rowHeight + 30) * ConfigStore.sizeMode;
	public static int backgroundColor = 0xF4E8B8;
	public static int highlightColor = 0xE5C47A;
	public static int outlineColor = 0xB37524;

	/** The letters of keys 0 to 9 on the phone's Arabic keypad. */
	private static final String[] KEY_LETTERS = {
		" 0", ".\u060c\u061f!1", "\u0628\u067e\u062a\u062b\u0629" + "2", "\u0627\u0623\u0625\u0622\u0621\u0624\u0626" + "3",
		"\u0633\u0634\u0635\u0636" + "4", "\u062f\u0630\u0631\u0632\u0698" + "5", "\u062c\u0686\u062d\u062e" + "6",
		"\u0646\u0647\u0648\u064a\u06cc" + "7", "\u0641\u0642\u0643\u06af\u0644\u0645" + "8", "\u0637\u0638\u0639\u063a" + "9"};
	private static final int MULTI_TAP_MS = 1000;

	public Vector items = new Vector();
	public ListItem[] visibleItems;
	public int selectedIndex;
	public int firstVisible;
	public int pageSize;
	public int displayCount;
	public int scrollOffset;
	public int scrollTarget;
	public boolean needsRefresh;
	public boolean scrolling;
	public boolean locked;
	public boolean lockedMode;
	public Image moreIndicator;
	public ScrollBar scrollBar;
	protected final Image background;

	private int pendingKey = -1;
	private int pendingLetter;
	private long pendingTime;
	private int scrollStartRow;

	public InputHost(Graphics g, Rect bounds, Image background, Image moreIndicator) {
		super(g, bounds);
		this.background = background;
		this.moreIndicator = moreIndicator;
	}

	public void addItem(ListItem item) {
		item.layout(bounds.width, rowHeight);
		items.addElement(item);
		needsRefresh = true;
		if (items.size() == 1 && isActive()) {
			item.show();
		}
	}

	/** The selected item, or null on an empty form. */
	public final ListItem getSelected() {
		return selectedIndex < items.size() ? (ListItem) items.elementAt(selectedIndex) : null;
	}

	public void refreshItems() {
		displayCount = Math.max(0, Math.min(items.size() - firstVisible, pageSize > 0 ? pageSize : items.size()));
		if (visibleItems == null || visibleItems.length < displayCount) {
			visibleItems = new ListItem[displayCount];
		}
		for (int i = 0; i < displayCount; i++) {
			visibleItems[i] = (ListItem) items.elementAt(firstVisible + i);
		}
		needsRefresh = false;
	}

	public final boolean hasMoreBelow() {
		return firstVisible + displayCount < items.size();
	}

	public void paint(Graphics g) {
		if (needsRefresh) {
			refreshItems();
		}
		paintBackground(g);
		ClipRegion clip = new ClipRegion(g);
		clip.setClip(bounds);
		int y = bounds.y - scrollOffset;
		for (int i = 0; i < displayCount; i++) {
			visibleItems[i].paintAt(g, y, 0);
			y += visibleItems[i].getItemHeight();
		}
		clip.restore();
	}

	/** The part of the background image under the host, or a plain fill without one. */
	protected final void paintBackground(Graphics g) {
		if (background != null) {
			g.drawRegion(background, bounds.x, bounds.y, bounds.width, bounds.height, 0, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setColor(backgroundColor);
			bounds.fill(g);
		}
	}

	public void updateState() {
		paint(getGraphics());
	}

	protected void onShow() {
		if (getSelected() != null) {
			getSelected().show();
		}
	}

	protected void onHide() {
		cancelPending();
		if (getSelected() != null) {
			getSelected().hide();
		}
	}

	/** The cursor of a field shows while the form is in use. */
	public final boolean isFocused() {
		return isActive();
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (!isActive()) {
			return false;
		}
		ListItem item = getSelected();
		if (item != null && item.handleKey(keyCode, repeated)) {
			return true;
		}
		if (items.size() > 1 && (keyCode == -1 || keyCode == -2)) {
			if (keyCode == -2) {
				moveNext(true);
			} else {
				movePrevious(true);
			}
			return true;
		}
		return false;
	}

	public void moveNext(boolean wrap) {
		select((selectedIndex + 1) % items.size());
	}

	public void movePrevious(boolean wrap) {
		select((selectedIndex + items.size() - 1) % items.size());
	}

	/** Moves the focus, with the form scrolled so that the item is shown whole. */
	private void select(int index) {
		getSelected().hide();
		selectedIndex = index;
		firstVisible = Math.min(firstVisible, selectedIndex);
		for (int bottom = 0, i = selectedIndex; i >= firstVisible; i--) {
			bottom += ((ListItem) items.elementAt(i)).getItemHeight();
			if (bottom > bounds.height) {
				firstVisible = i + 1;
				break;
			}
		}
		needsRefresh = true;
		getSelected().show();
		updateState();
	}

	/** A tap selects the item under it and passes the tap on. */
	public boolean onPointer(int x, int y) {
		int top = bounds.y - scrollOffset;
		for (int i = firstVisible; i < items.size(); i++) {
			ListItem item = (ListItem) items.elementAt(i);
			if (y >= top && y < top + item.getItemHeight()) {
				if (i != selectedIndex) {
					getSelected().hide();
					selectedIndex = i;
					item.show();
					updateState();
				}
				return item.onPointer(x, y);
			}
			top += item.getItemHeight();
		}
		return false;
	}

	public boolean onPointerDragged(int x, int y) {
		return false;
	}

	public boolean onPointerReleased(int x, int y) {
		return false;
	}

	/** Types the next letter of a keypad key into the selected text field. */
	public final void pressDigit(int key) {
		if (!(getSelected() instanceof TextInputField)) {
			return;
		}
		TextInputField field = (TextInputField) getSelected();
		String letters = KEY_LETTERS[key];
		long now = System.currentTimeMillis();
		if (key == pendingKey && now - pendingTime < MULTI_TAP_MS && field.getText().length() > 0) {
			pendingLetter = (pendingLetter + 1) % letters.length();
			field.replaceLastChar(letters.charAt(pendingLetter));
		} else {
			pendingKey = key;
			pendingLetter = 0;
			field.appendChar(letters.charAt(0));
		}
		pendingTime = now;
	}

	/** The next key press starts a new letter. */
	public final void cancelPending() {
		pendingKey = -1;
	}

	static boolean isScrollStopped(InputHost host) {
		return !host.scrolling;
	}

	static int getScrollStartRow(InputHost host) {
		return host.scrollStartRow;
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A box of glyph text broken into lines by a LineBreaker, with a cursor that the reading view moves
 * and a selection anchored where it begins. Ranges to colour (selections, bookmarks, search hits)
 * are kept in selections and drawn with the lines.
 */
public abstract class EditableItem extends ListItem {
	/** Background of the cursor and of a selection being made. */
	public static int defaultColor = 0xE5C47A;
	private static final int CURSOR_COLOR = 0xB37524;

	public boolean embedded;
	public int lineSpacing = 2;
	public boolean atStart;
	public boolean atEnd;

	protected final Vector entries = new Vector();
	protected final Vector selections = new Vector();
	protected final LineBreaker lineBreaker;
	protected StatusBar statusBar;
	protected PaintHelper painter;
	protected boolean initialized;
	protected boolean horizontal;
	protected int margin = 4;
	protected int spacing = 2;
	protected int scrollOffset;

	private final short[] glyphs;
	private final Skin skin;
	private final int colorScheme;
	private int cursor;
	private int anchor = -1;
	private boolean focused;
	private Selection live;
	private Selection range;

	public EditableItem(Graphics g, Rect bounds, short[] text, Skin skin, int colorScheme, boolean justify) {
		super(g, bounds);
		this.glyphs = text == null ? new short[0] : text;
		this.skin = skin;
		this.colorScheme = colorScheme;
		this.lineBreaker = new LineBreaker(glyphs, bounds.width - margin * 2, skin.height, skin.height + spacing, skin, justify, g);
	}

	/** Fills entries from createEntry until it gives null. */
	protected abstract void loadItems();

	protected final PaintContext createEntry() {
		PaintContext line = lineBreaker.nextLine();
		if (line != null) {
			line.colorScheme = colorScheme;
		}
		return line;
	}

	protected final void layoutContent() {
		initialized = true;
		entries.removeAllElements();
		lineBreaker.rewind();
		loadItems();
	}

	/** Paints the whole box again, background first. */
	public abstract void redraw();

	public void updateState() {
		redraw();
	}

	public final int itemHeight() {
		return skin.height;
	}

	public final int getLineHeight() {
		return itemHeight();
	}

	public final int getTotalHeight() {
		if (!initialized) {
			layoutContent();
		}
		return margin * 2 + entries.size() * (itemHeight() + spacing);
	}

	public final int getItemHeight() {
		return getTotalHeight();
	}

	public final void reverse() {
		horizontal = true;
	}

	public final short[] getGlyphs() {
		return glyphs;
	}

	public final PaintContext getLine(int index) {
		if (!initialized) {
			layoutContent();
		}
		return index >= 0 && index < entries.size() ? (PaintContext) entries.elementAt(index) : null;
	}

	/** The line that holds glyph position, or the last line. */
	public final int findPosition(int position) {
		if (!initialized) {
			layoutContent();
		}
		for (int i = 0; i < entries.size(); i++) {
			if (position < ((PaintContext) entries.elementAt(i)).end) {
				return i;
			}
		}
		return entries.size() - 1;
	}

	public final String textAt(int start, int end) {
		return skin.describeEntry(new ShortReader(glyphs), start, end).toString();
	}

	/** Colours the glyphs [steps[0], steps[1]); null takes the range away. */
	public final void setRange(int[] steps, int color) {
		selections.removeElement(range);
		range = null;
		if (steps != null) {
			range = new Selection(steps[0], steps[1], color, 0);
			selections.addElement(range);
		}
	}

	public final void setRange(int[] steps) {
		setRange(steps, defaultColor);
	}

	public final void applySelection(int[] steps, int color) {
		selections.addElement(new Selection(steps[0], steps[1], color, 0));
	}

	/** Drops the saved ranges that were applied; the cursor and a search hit stay. */
	public final void refresh() {
		selections.removeAllElements();
		if (range != null) {
			selections.addElement(range);
		}
		if (live != null) {
			selections.addElement(live);
		}
	}

	public final boolean isFocused() {
		return focused;
	}

	public final void focusFirst() {
		focusAt(0);
	}

	public final void focusLast() {
		focusAt(glyphs.length - 1);
	}

	public final boolean focusLine(int line) {
		PaintContext context = getLine(line);
		if (context == null) {
			return false;
		}
		focusAt(context.offset);
		return true;
	}

	public final int getCursorLine() {
		return findPosition(cursor);
	}

	public final int getFocusLine() {
		return findPosition(cursor);
	}

	public final void beginSelection() {
		if (anchor < 0) {
			anchor = cursor;
		}
		updateCursor();
	}

	public final void selectToEnd() {
		cursor = glyphs.length - 1;
		updateCursor();
	}

	/** Puts the cursor on the glyph under (x, y), y counted from the top of the item. */
	public final void selectAt(int x, int y) {
		PaintContext line = getLine(Math.max(0, Math.min(entries.size() - 1, (y - margin) / (itemHeight() + spacing))));
		if (line == null) {
			return;
		}
		int right = bounds.x + bounds.width - margin;
		int position = line.offset;
		while (position < line.end - 1 && right - skin.measureShort(glyphs[position]) > x) {
			right -= skin.measureShort(glyphs[position]);
			position++;
		}
		cursor = position;
		updateCursor();
	}

	public final void clearFocus() {
		focused = false;
		anchor = -1;
		selections.removeElement(live);
		live = null;
	}

	/** The selected glyphs, or null when no selection was begun. */
	public final Selection takeSelection() {
		if (anchor < 0) {
			return null;
		}
		return new Selection(Math.min(anchor, cursor), Math.max(anchor, cursor) + 1, defaultColor, 0);
	}

	/** Left goes on in the text, which runs right to left. */
	public final void moveLeft(boolean mayLeave) {
		moveTo(cursor + 1, mayLeave);
	}

	public final void moveRight(boolean mayLeave) {
		moveTo(cursor - 1, mayLeave);
	}

	public final void moveDown(boolean mayLeave) {
		int line = getCursorLine();
		moveTo(line + 1 < entries.size() ? getLine(line + 1).offset : glyphs.length, mayLeave);
	}

	public final void moveUp(boolean mayLeave) {
		int line = getCursorLine();
		moveTo(line > 0 ? getLine(line - 1).offset : -1, mayLeave);
	}

	private void moveTo(int position, boolean mayLeave) {
		atStart = position < 0 && mayLeave;
		atEnd = position >= glyphs.length && mayLeave;
		if (position >= 0 && position < glyphs.length) {
			cursor = position;
		}
		if (atStart || atEnd) {
			if (anchor < 0) {
				clearFocus();
			}
			return;
		}
		updateCursor();
	}

	private void focusAt(int position) {
		focused = true;
		cursor = Math.max(0, position);
		updateCursor();
	}

	private void updateCursor() {
		if (live == null) {
			live = new Selection(0, 0, CURSOR_COLOR, 0);
			selections.addElement(live);
		}
		live.backgroundColor = anchor < 0 ? CURSOR_COLOR : defaultColor;
		live.start = anchor < 0 ? cursor : Math.min(anchor, cursor);
		live.end = (anchor < 0 ? cursor : Math.max(anchor, cursor)) + 1;
	}

	/** Scrolls the box one line on from the top, for a view that starts further in. */
	public final void nextPage() {
		scrollOffset -= itemHeight() + spacing;
	}

	/** Puts the cursor on the first line shown. */
	public final void finishLayout() {
		focusLine(-scrollOffset / (itemHeight() + spacing));
	}

	/** Selects the text from the cursor to its end. */
	public final void reset() {
		beginSelection();
		selectToEnd();
	}

	/** The selected text, or the text from the first line shown when nothing is selected. */
	public final String getCurrentText() {
		Selection selection = takeSelection();
		if (selection != null) {
			return textAt(selection.start, Math.min(selection.end, glyphs.length));
		}
		PaintContext first = getLine(-scrollOffset / (itemHeight() + spacing));
		return textAt(first == null ? 0 : first.offset, glyphs.length);
	}

	public final void onFirstAction() {
		scrollOffset = Math.min(0, scrollOffset + bounds.height);
		updateState();
	}

	public final void onSecondAction() {
		scrollOffset -= bounds.height;
		updateState();
	}

	public boolean onPointerPressed(int x, int y) {
		return false;
	}
}

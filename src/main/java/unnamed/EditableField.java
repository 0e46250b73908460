package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A row of the chapter tree: a group header or an item of a group. An item names its text file by
 * its id and its first page by start; a group opens and closes.
 */
public abstract class EditableField {
	public final int id;
	public final boolean playable;
	public final String text;
	/** The first page of the item, and how many pages it has. */
	public final int start;
	public final int length;
	public EditableField parent;
	public Image icon;
	public int rowHeight;
	/** Levels of indent, and which of them draw a guide line. */
	public int cellCount = 1;
	public boolean[] cellMarks = new boolean[]{true};
	/** The guide line stops halfway down the last row of a group. */
	public boolean halfHeight;
	public boolean splitLine;
	public boolean noIcon;
	/** An open group shows the other state image. */
	public boolean alternate;
	public String debugValue;
	protected short[] codes;
	private final Skin skin;
	private boolean border;

	public EditableField(int id, boolean playable, short[] codes, String text, int start, int length, String debugValue, Skin skin, Image icon) {
		this.id = id;
		this.playable = playable;
		this.codes = codes;
		this.text = text;
		this.start = start;
		this.length = length;
		this.debugValue = debugValue;
		this.skin = skin;
		this.icon = icon;
	}

	/** Shapes the title on first use and takes the row height of the tree. */
	public final void prepare() {
		getCodes();
		rowHeight = TreeList.itemHeight;
	}

	public final short[] getCodes() {
		if (codes == null) {
			codes = skin.parseShortBuffer(new StringBuffer(text));
		}
		return codes;
	}

	public final boolean isOpen() {
		return alternate;
	}

	public final void setOpen(boolean open) {
		alternate = open;
	}

	/** The selected row is drawn framed. */
	public final boolean hasBorder() {
		return border;
	}

	final void setBorder(boolean border) {
		this.border = border;
	}
}

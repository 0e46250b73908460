package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item of a vertical list or form: it is laid out to a width, painted at a given top, and
 * reports its height.
 */
public abstract class ListItem extends Widget {

	public ListItem() {
	}

	public ListItem(short[] label) {
		super(label);
		bounds = new Rect(0, 0, 0, 0);
	}

	public ListItem(Graphics g, Rect bounds) {
		super(g, bounds);
	}

	/** Gives the item the host's width; height is the host's row height. */
	public void layout(int width, int height) {
		bounds = new Rect(0, 0, width, height);
	}

	/** Paints the item with its top at y; x is the left edge of the host. */
	public abstract void paintAt(Graphics g, int y, int x);

	public int getItemHeight() {
		return bounds.height;
	}

	public void updateState() {
		paintAt(getGraphics(), bounds.y, 0);
	}

	/** Lays the item out on the turned screen. */
	public void reverse() {
	}
}

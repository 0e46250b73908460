package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The scroll bar of the text views: a ScrollBar set from the visible pixel window of the content.
 * Its track covers the background image behind it.
 */
public final class TextScrollBar extends ScrollBar {

	public TextScrollBar(Graphics graphics, Rect rect, Image background) {
		super(graphics, rect);
	}

	public void setRange(int top, int bottom, int total) {
		setScrollState(top, bottom, total, 0);
	}

	/** The bar runs along the turned screen; its caller has already given it the turned bounds. */
	public void rotate() {
	}
}

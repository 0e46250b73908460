package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One laid-out line of a text box: the glyphs [offset, end) of the text, the font, the gap between
 * its words, and its place from the top of the box.
 */
public final class PaintContext {
	public Graphics graphics;
	public final int index;
	public final ShortReader text;
	public final int offset;
	public final int end;
	public final Skin layout;
	public final int width;
	public final int margin;
	public final int top;
	public final int bottom;
	/** The colour scheme the line is drawn in. */
	public int colorScheme;

	public PaintContext(Graphics graphics, int index, ShortReader text, int start, int end, Skin layout, int width, int margin, int lineHeight, int lineStep) {
		this.graphics = graphics;
		this.index = index;
		this.text = text;
		this.offset = start;
		this.end = end;
		this.layout = layout;
		this.width = width;
		this.margin = margin;
		this.top = index * lineStep;
		this.bottom = top + lineHeight;
	}

	public void draw(BasePainter painter, int y, int x, Vector selections) {
		layout.setColorScheme(colorScheme);
		painter.onSelect(this, y, x, selections, false);
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a line word by word from its right edge, spreading the words by the line's margin. The
 * line whose index is highlightIndex gets a band of highlightColor behind it.
 */
public final class PaintHelper extends BasePainter {
	public static int highlightIndex = -1;
	public static int highlightColor = 0;
	private static PaintHelper instance;

	public static PaintHelper getInstance() {
		if (instance == null) {
			instance = new PaintHelper();
		}
		return instance;
	}

	public void onSelect(PaintContext context, int y, int x, Vector selections, boolean rotated) {
		Graphics g = context.graphics;
		Skin font = context.layout;
		ShortReader text = context.text;
		if (!rotated && context.index == highlightIndex) {
			g.setColor(highlightColor);
			g.fillRect(x - context.width, y, context.width, font.height);
		}
		int wordStart = context.offset;
		for (int i = context.offset; i <= context.end; i++) {
			if (i == context.end || text.readAt(i) == -2) {
				if (i > wordStart) {
					if (rotated) {
						font.drawEntry(g, y, x, text, wordStart, i);
					} else {
						font.drawEntries(g, y, x, text, wordStart, i, selections);
					}
					x -= font.measureEntry(text, wordStart, i) + context.margin;
				}
				wordStart = i + 1;
			}
		}
	}
}

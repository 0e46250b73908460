package unnamed;

/**
 * A range of glyphs [start, end) in one item of the reading view, with the colours it is drawn in:
 * backgroundColor behind the glyphs and textColor for the glyphs.
 */
public final class Selection {
	public int itemIndex;
	public int start;
	public int end;
	public int backgroundColor;
	public int textColor;

	public Selection(int start, int end, int backgroundColor, int textColor) {
		this.start = start;
		this.end = end;
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
	}
}

package unnamed;

/**
 * A range of glyphs [start, end) in one item of the reading view, with the colours it is drawn in:
 * rangeStart behind the glyphs and rangeEnd for the glyphs.
 */
public final class Selection {
	public int itemIndex;
	public int start;
	public int end;
	public int rangeStart;
	public int rangeEnd;

	public Selection(int start, int end, int rangeStart, int rangeEnd) {
		this.start = start;
		this.end = end;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
	}
}

package unnamed;

import java.util.Vector;

/** Paints one laid-out line of a text box. */
public abstract class BasePainter {
	public abstract void onSelect(PaintContext context, int y, int x, Vector selections, boolean rotated);
}

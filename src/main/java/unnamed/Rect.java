package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Rect {
	/*
	 * structure to store bounds for drawable objects
	 */
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {}

	public Rect(int x, int y, int width, int height) {

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rect(Rect r) {

		this.x = r.x;
		this.y = r.y;
		this.width = r.width;
		this.height = r.height;
	}

	public final String toString() {
		//for debuggin
		return "x:" + x + ", y:" + y + ", width:" + width + ", height:" + height;
	}

  /**
   * Edges are inclusive: with x 0 and width 10, px 10 is inside.
   */
  public final boolean contains(int px, int py) {

		if(px < x ||
       px > (x + width) ||
       py < y ||
       py > (y + height)
      ) return false;

		return true;
	}

  public final Rect intersect(int ox, int oy, int ow, int oh) {

	  Rect rect;
	  int tx1 = x;
	  int rx1 = ox;
	  int tx2 = tx1 + width;
	  int rx2 = rx1 + ow;
	  int ty1 = y;
	  int ry1 = oy;
	  int ty2 = ty1 + height;
	  int ry2 = ry1 + oh;

    // Rectangles that only touch share no area and yield an empty 0,0,0,0 rect.
    if(tx1 >= rx2 ||
       rx1 >= tx2 ||
       ty1 >= ry2 ||
       ry1 >= ty2
      ) {
      rect = new Rect(0, 0, 0, 0);
      return rect;
    }

    // Given a and b are [l]eft; [r]ight, [t]op and [b]ottom or the two
    // rectangles, we can find the intersecting rect by finding:
    // - the left-most [r]ight,
    // - the right-most [l]eft,
    // - the up-most [b]ottom, and
    // - the bottom-most [t]op.
    int x = Math.max(rx1, tx1);
    int y = Math.max(ry1, ty1);
    int w = Math.min(rx2, tx2) - x;
    int h = Math.min(ry2, ty2) - y;

    // E.g. (0,0,10,10) and (5,5,10,10) give (5,5,5,5).
    rect = new Rect(x, y, w, h);
	  return(rect);
	}

  /**
   * Grows by px on every side, so width and height change by 2 * px. shrink does the reverse and
   * can leave them negative.
   */
  public final void inflate(int px) {
		x = x - px;
		width = width + (px * 2);
		y = y - px;
		height = height+ (px * 2);
	}

	public final void fill(Graphics g) {
		g.fillRect(x, y, width, height);
	}

  public final void drawOutline(Graphics g) {
		// drawRect covers width + 1 by height + 1 pixels, hence the minus one.
		g.drawRect(x, y, width - 1, height - 1);
	}

  public final void shrink(int px) {
		x = x + px;
		width = width - (px * 2);
		y = y + px;
		height = height - (px * 2);
	}

	public final int getRight() {
		return x + width;
	}

	public final int getBottom() {
		return y + height;
	}
}

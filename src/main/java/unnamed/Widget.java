/*
 * Base for drawable UI elements: it holds bounds, an optional Graphics target, optional glyph
 * codes, and the visible and active flags. show and hide flip active before calling the onShow and
 * onHide hooks. setBounds takes its height from defaultHeight.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {

	private Graphics graphics = null;
	public Rect bounds = null;
	public boolean visible = true;
	protected boolean active = false; //currently being user interactive
	protected short codes[];

	public Widget() {

	}
	public Widget(short codes[]) {
		this.codes = codes;
	}


	public Widget(Graphics g, Rect bounds) {
		this.graphics = g;
		this.bounds = bounds;
	}
	/**
	*
	* Set drawing target for widget
	*
	*/
	public final void setGraphics(Graphics g) {
		graphics = g;
	}
	public abstract void updateState();

	public final Graphics getGraphics() {
		return graphics;
	}
	public void show() {
		active = true;
		onShow();
	}
	public void hide() {
		active = false;
		onHide();
	}

	protected void onShow() {

	}
	protected void onHide() {

	}
	public final boolean isActive() {
		return active;
	}
	public boolean handleKey(int keyCode, boolean repeated) {
		return false;
	}

	/**
	 * With the base defaultHeight the new Rect keeps the old height, so bounds must already be
	 * set; EmptyWidget overrides defaultHeight to avoid this.
	 */
	public void setBounds(int x, int y, int w) {
		bounds = new Rect(x, y, w, defaultHeight());
	}
	public int getHeight() {
    return bounds.height;
	}
	protected int defaultHeight() {
    return bounds.height;
	}
	/*
	 * Fwd event of local coords
	 */
	public boolean onPointer(int x, int y)  {
		return false;
	} //override this!
}

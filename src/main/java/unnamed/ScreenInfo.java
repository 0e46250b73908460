package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The look shared by the screens: the canvas size, a canvas-sized background image, the content
 * area, and the title painter.
 */
public abstract class ScreenInfo {
	public int width;
	public int height;
	public Image backgroundImage;
	public Rect area;
	public boolean compact;
	public boolean large;
	public boolean visible;
	public boolean loaded;

	public abstract int getBackgroundColor();

	public abstract void paint(Graphics graphics, short[] data);

	public void prepare() {
	}

	/** A fresh canvas-sized image to paint a snapshot into. */
	public Image getImage() {
		return Image.createImage(width, height);
	}
}

package unnamed;

import javax.microedition.lcdui.Image;

/** The state images of the chapter tree's group rows: closed, and open. */
public final class Icons {
	public static Image getNormal() {
		return ImageCache.loadImage("/gfx/tree/closed.png");
	}

	public static Image getAlternate() {
		return ImageCache.loadImage("/gfx/tree/open.png");
	}
}

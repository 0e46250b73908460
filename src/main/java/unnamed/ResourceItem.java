package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image block of the reading view, centred across the view. */
public final class ResourceItem extends ListItem {
	private final Image image;

	public ResourceItem(String path) {
		image = ImageCache.loadImage(path);
		bounds = new Rect(0, 0, 0, image == null ? 0 : image.getHeight());
	}

	public void paintAt(Graphics g, int y, int x) {
		if (image != null) {
			g.drawImage(image, bounds.x + bounds.width / 2, y, Graphics.TOP | Graphics.HCENTER);
		}
	}
}

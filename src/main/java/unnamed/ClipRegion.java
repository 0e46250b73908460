package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Saves the clip of a Graphics, narrows it to a rectangle inside the saved clip, and puts it back.
 */
public final class ClipRegion {
	private final Graphics graphics;
	private final int x;
	private final int y;
	private final int width;
	private final int height;

	public ClipRegion(Graphics graphics) {
		this.graphics = graphics;
		x = graphics.getClipX();
		y = graphics.getClipY();
		width = graphics.getClipWidth();
		height = graphics.getClipHeight();
	}

	public void setClip(Rect rect) {
		setClip(rect.x, rect.y, rect.width, rect.height);
	}

	public void setClip(int clipX, int clipY, int clipWidth, int clipHeight) {
		graphics.setClip(x, y, width, height);
		graphics.clipRect(clipX, clipY, clipWidth, clipHeight);
	}

	/** Returns false when nothing of the rectangle lies inside the saved clip. */
	public boolean clipTo(int clipX, int clipY, int clipWidth, int clipHeight) {
		setClip(clipX, clipY, clipWidth, clipHeight);
		return graphics.getClipWidth() > 0 && graphics.getClipHeight() > 0;
	}

	public void restore() {
		graphics.setClip(x, y, width, height);
	}
}

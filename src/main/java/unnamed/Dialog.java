package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppScreen;

/**
 * A box across the screen, a third of the way down (halfway when centred), over a snapshot of the
 * screen it came from. Its content draws itself into the box and takes the keys, commands and taps;
 * the commands stand on the bar below.
 */
public final class Dialog extends AppScreen {
	/** The colour scheme of dialog text. */
	public static int textColorScheme = 1;
	public static int boxColor = 0x6B4A2B;
	private static final int BORDER_COLOR = 0xB37524;

	private final Image snapshot;
	private final int height;
	private final MenuItemHandler content;
	private final boolean center;

	public Dialog(Image snapshot, int height, MenuItemHandler content, MenuItem left, MenuItem right, MenuItem third, MenuItem fire, boolean center) {
		this.snapshot = snapshot;
		this.height = height;
		this.content = content;
		this.center = center;
		if (left != null) {
			dispatchCommand(left, 0);
		}
		if (right != null) {
			dispatchCommand(right, 1);
		}
		if (third != null) {
			dispatchCommand(third, 1);
		}
		setCommand(fire);
	}

	/** The top of the box on the canvas. */
	public int getTop() {
		return (getCanvasHeight() - height) / (center ? 2 : 3);
	}

	/** Draws the box and its content, which lays itself out in the box's own coordinates. */
	public void paintContent() {
		Graphics g = getGraphics();
		if (snapshot != null) {
			g.drawImage(snapshot, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		Image box = Image.createImage(getScreenWidth(), height);
		Graphics boxGraphics = box.getGraphics();
		boxGraphics.setColor(boxColor);
		boxGraphics.fillRect(0, 0, getScreenWidth(), height);
		boxGraphics.setColor(BORDER_COLOR);
		boxGraphics.drawRect(0, 0, getScreenWidth() - 1, height - 1);
		content.paintItem(boxGraphics, 0, 0, getScreenWidth(), false);
		g.drawImage(box, 0, getTop(), Graphics.TOP | Graphics.LEFT);
	}

	/** The content's highlight, drawn again on the canvas after a key or tap changed it. */
	private void paintHighlight() {
		content.paintItem(getGraphics(), getTop(), 0, getScreenWidth(), true);
		flush();
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (content.handleKey(keyCode, repeated)) {
			paintHighlight();
			return true;
		}
		return super.handleKey(keyCode, repeated);
	}

	public boolean onPointerReleased(int x, int y) {
		if (super.onPointerReleased(x, y)) {
			return true;
		}
		if (content.handlePointer(x, y)) {
			paintHighlight();
			return true;
		}
		return false;
	}

	public void handleCommand(MenuItem item) {
		content.handleAction(item);
	}

	/** Drops the bar, so the commands cannot fire twice while the next screen comes up. */
	public void dismiss() {
		disposeMenu();
	}
}

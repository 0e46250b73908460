package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;

/**
 * Shows how far a long task has got: a bar across the bottom of the current screen's content,
 * filled in proportion, drawn straight to the canvas.
 */
public final class ImageLoader {
	private static final int HEIGHT = 4;

	/** Step i of n is done. */
	public static void showProgress(int i, int n) {
		paint(i, n, InputHost.outlineColor, InputHost.backgroundColor);
	}

	public static void showProgressLowMemory(int i, int n) {
		paint(i, n, 0x000000, 0xFFFFFF);
	}

	private static void paint(int i, int n, int done, int left) {
		AppScreen screen = AppCanvas.getCurrentScreen();
		Graphics g = AppCanvas.getCanvasGraphics();
		int width = screen.getScreenWidth();
		int y = screen.getContentHeight() - HEIGHT;
		g.setColor(left);
		g.fillRect(0, y, width, HEIGHT);
		g.setColor(done);
		g.fillRect(0, y, n == 0 ? width : width * i / n, HEIGHT);
		AppCanvas.flushCanvas();
	}
}

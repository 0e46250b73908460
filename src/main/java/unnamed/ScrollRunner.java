package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

/**
 * Moves a text box with the finger on its own thread, easing toward the drag offset, until the box
 * locks painting for a full redraw.
 */
final class ScrollRunner implements Runnable {
	private final ItemListScreen screen;

	ScrollRunner(ItemListScreen screen) {
		this.screen = screen;
	}

	public void run() {
		try {
			Graphics g = AppCanvas.getCanvasGraphics();
			float shown = 0;
			while (!ItemListScreen.isPaintLocked(screen)) {
				shown += (ItemListScreen.getDragOffset(screen) - shown) / 2;
				screen.scrollOffset = (int) shown;
				screen.paintItems(g, true);
				AppCanvas.flushCanvas();
				ProgressTimer.sleep(10);
			}
		} finally {
			ItemListScreen.clearScrolling(screen, false);
		}
	}
}

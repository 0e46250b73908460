package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

/**
 * This class provides a status bar for showing the scroll position of list
 * boxes or any scrolling container, and in addition provides up and down
 * controls for pointer input.
 */
public final class StatusBar extends ScrollBar {
	/**
	 * Shared by all instances and loaded by the first one made.
	 */
	private static Image arrowsImage;
	private int screenWidth;
	private int barY;
	private ItemListScreen listScreen;
	
	/**
	 * If the image fails to load here, the error is printed and arrowsImage stays null.
	 */
	public StatusBar(final ItemListScreen listScreen, final Graphics graphics) {
		super(graphics, null);
		this.listScreen = listScreen;
		screenWidth = Application.appViewer.getWidth();
		barY = Application.appViewer.getHeight() - ActionBar.getBarHeight();
		if (arrowsImage == null) {
			try {
				arrowsImage = Image.createImage(ConfigStore.sizedPath("/menu/absr.png"));
			}
			catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** Updates the view to display the current range and viewport. */
	public final void updateState() {
		paint(getGraphics());
	}
	
	/** Paints the scroll bar and navigation controls in the view's graphics. */
	public final void paint(final Graphics g) {
		// Percentages of total; total must not be zero. Position 30, windowEnd 50 and total 200
		// give firstScroll 15 and secondScroll 10.
		final int firstScroll = (position * 100 / total), secondScroll = ((windowEnd - position) * 100 / total), frame = 0;
		// Indicator width is 12 in sizeMode 1, otherwise 24; from is half of that width.
		int w = (ConfigStore.sizeMode == 1 ? 12 : 24);
		final int from = (ConfigStore.sizeMode == 1 ? 6 : 12);
		int index;
		if (firstScroll == 0) {
			index = 0;
		}
		else if (firstScroll + secondScroll >= 95) {
			// When the viewed range reaches about 95% of total, the last frame is shown.
			index = 5;
		}
		else {
			// With from 12, firstScroll 15 and secondScroll 10: (180/100 + 190/100) / 2 = (1 + 1)
			// / 2 = 1. Frames are w-wide slices of arrowsImage, and indices above 5 are clamped
			// below.
			index = ((from * firstScroll / 100 + (from * firstScroll + secondScroll) / 100) / 2);
		}
		if (index > 5) index = 5;
		// The bar background under the indicator is redrawn before the frame is drawn over it.
		g.drawRegion(ActionBar.backImg, (screenWidth - w) / 2, 0, w, ActionBar.getBarHeight(), 0, (screenWidth - w) / 2, barY, Graphics.TOP
				| Graphics.LEFT);
		g.drawRegion(arrowsImage, index * w, 0, w, arrowsImage.getHeight(), 0, (screenWidth - w) / 2, barY, Graphics.TOP | Graphics.LEFT);
		
		// The same drawing is repeated on the canvas graphics so both targets show the same frame
		// before flushing.
		final Graphics canvasGraphics = AppCanvas.getCanvasGraphics();
		canvasGraphics.drawRegion(ActionBar.backImg, (screenWidth - w) / 2, 0, w, ActionBar.getBarHeight(), 0, (screenWidth - w) / 2, barY, Graphics.TOP
				| Graphics.LEFT);
		canvasGraphics.drawRegion(arrowsImage, index * w, 0, w, arrowsImage.getHeight(), 0, (screenWidth - w) / 2, barY, Graphics.TOP | Graphics.LEFT);
		Application.appViewer.flushGraphics();
	}
	
	/** Repaints the bar background behind the indicator. */
	public final void release() {
		final int w = (ConfigStore.sizeMode == 1 ? 12 : 24);
		final Graphics g = getGraphics();
		g.drawRegion(ActionBar.backImg, (screenWidth - w) / 2, 0, w, ActionBar.getBarHeight(), 0, (screenWidth - w) / 2, barY, Graphics.TOP
				| Graphics.LEFT);
		Application.appViewer.flushGraphics((screenWidth - w) / 2, barY, w, ActionBar.getBarHeight());
	}
	
	/** Handle the pointer events. */
	public final boolean onPointer(final int x, final int y) {
		final int areaWidth = (ConfigStore.sizeMode == 1 ? 12 : 24);
		// The upper half of the indicator area triggers the first action and the lower half
		// triggers the second.
		final Rect firstRect = new Rect((screenWidth - areaWidth) / 2, barY, areaWidth, ActionBar.getBarHeight() / 2);
		final Rect secondRect = new Rect((screenWidth - areaWidth) / 2, firstRect.y + firstRect.height, areaWidth, firstRect.height);
		if (firstRect.contains(x, y)) {
			listScreen.onFirstAction();
			return true;
		}
		else if (secondRect.contains(x, y)) {
			listScreen.onSecondAction();
			return true;
		}
		return false;
	}
	
}

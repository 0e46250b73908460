package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen information with a filled off-screen background buffer.
 */
public final class BackgroundScreen extends ScreenInfo {

	/** Create the screen information for the current canvas size. */
	public BackgroundScreen() {

		this.width  = sama.framework.app.AppCanvas.getCanvasWidth();
		this.height = sama.framework.app.AppCanvas.getCanvasHeight();

		// Create an off-screen buffer to draw the background
		this.backgroundImage = Image.createImage(this.width, this.height);
		Graphics graphics = this.backgroundImage.getGraphics();
		// Clear the background with the screen background color.
		graphics.setColor(16050360);
		graphics.fillRect(0, 0, this.width, this.height);

		int screenWidth = sama.framework.app.AppCanvas.getCanvasWidth();
		int screenHeight = sama.framework.app.AppCanvas.getCanvasHeight();
		// Initialize the dimension variables.
		screenHeight -= ActionBar.getBarHeight();
		Rect area = new Rect(0, 0, screenWidth, screenHeight - 5);
		area.shrink(5);
		this.area = area;
		// The thresholds leave a middle band: widths from 240 to 300 are neither compact nor
		// large.
		this.compact = (this.width < 240);
		this.large = (this.width > 300);

	}

	/**
	 * Hook method for obtaining the background color.
	 * 
	 * @return the background color as an int.
	 */
	public final int getBackgroundColor() {
		return 15060857;
	}

	/**
	 * Paints the given text in white, centered on the screen width.
	 * 
	 * @param graphics the graphics context to use for painting.
	 * @param data the text to paint.
	 */
	public final void paint(Graphics graphics, short[] data) {
		int screenWidth = sama.framework.app.AppCanvas.getCanvasWidth();
		Skin layout = Resources.getSkin();
		layout.setColorScheme(16777215);
		// Half the canvas width is passed as the horizontal anchor, with y fixed at 3.
		layout.drawCompactSelected(graphics, 3, screenWidth / 2, data);
	}
}

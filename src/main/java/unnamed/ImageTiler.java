/*
 * Stretches a strip image to a requested length by keeping its end caps and repeating the middle
 * section. drawHorizontalTiles and drawVerticalTiles draw straight onto a Graphics, while
 * scaleToWidth and scaleToHeight build a new image with alpha from a pixel array filled by
 * copyTile. No state is shared between calls.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageTiler {
	public ImageTiler() {
		Hashtable cache = new Hashtable();
	}

	/**
	 * The right cap is anchored by its right edge at right. Example: for a 30-pixel image with
	 * caps of 5 and 5 spanning 0 to 100, the middle is 20 wide and the fill is 90. Four full tiles
	 * go at 5, 25, 45 and 65, and the 10-pixel remainder ends at 95. A middle width of 0 makes the
	 * integer division throw ArithmeticException.
	 */
	public static void drawHorizontalTiles(Graphics graphics, int y, int left, int right, Image image, int leftCap, int rightCap) {
		int width = image.getWidth();
		int height = image.getHeight();
		if(leftCap > 0) {
			graphics.drawRegion(image, 0, 0, leftCap, height, Sprite.TRANS_NONE, left, y, Graphics.TOP | Graphics.LEFT);
		}

		if(rightCap > 0) {
			graphics.drawRegion(image, width - rightCap, 0, rightCap, height, Sprite.TRANS_NONE, right, y, Graphics.TOP | Graphics.RIGHT);
		}

		int tileWidth = width - leftCap - rightCap;
		int fillWidth = right - left - leftCap - rightCap;
		int tile = 0;
		while(tile < fillWidth / tileWidth) {
			graphics.drawRegion(image, leftCap, 0, tileWidth, height, Sprite.TRANS_NONE, left + leftCap + tile * tileWidth, y, Graphics.TOP | Graphics.LEFT);
			++tile;
		}

		graphics.drawRegion(image, leftCap, 0, fillWidth - tile * tileWidth, height, Sprite.TRANS_NONE, right - rightCap, y, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Uses fixed caps of 75 pixels at the top and 10 at the bottom and draws at x 0 from y 0.
	 * Example: a 120-pixel image and bottom 200 give a 35-pixel middle and a fill of 115. Three
	 * tiles go at 75, 110 and 145, and a 10-pixel remainder ends at 190.
	 */
	public static void drawVerticalTiles(Graphics graphics, int x, int top, int bottom, Image image, int topCap, int bottomCap) {
		int width = image.getWidth();
		int height = image.getHeight();
		graphics.drawRegion(image, 0, 0, width, 75, Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.drawRegion(image, 0, height - 10, width, 10, Sprite.TRANS_NONE, 0, bottom - 10, Graphics.TOP | Graphics.LEFT);
		int tileHeight = height - 75 - 10;
		int fillHeight = bottom - 75 - 10;
		int tile = 0;
		while(tile < fillHeight / tileHeight) {
			graphics.drawRegion(image, 0, 75, width, tileHeight, Sprite.TRANS_NONE, 0, 75 + tile * tileHeight, Graphics.TOP | Graphics.LEFT);
			++tile;
		}
		graphics.drawRegion(image, 0, 75, width, fillHeight - tile * tileHeight, Sprite.TRANS_NONE, 0, bottom - 10, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Returns a new image scaledWidth wide and as tall as the source. Example: a 30-pixel image
	 * with caps of 5 and 5 scaled to 100 gets middle copies at 5, 25, 45 and 65, then one more at
	 * 75 that reaches the right cap at 95.
	 */
	public static Image scaleToWidth(int scaledWidth, Image image, int leftCap, int rightCap) {
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		int tileHeight = image.getHeight();
		int[] scaledPixels = new int[scaledWidth * tileHeight];
		int[] sourcePixels = new int[image.getWidth() * image.getHeight()];
		image.getRGB(sourcePixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		if(leftCap > 0) {
			copyTile(scaledPixels, scaledWidth, imageWidth, sourcePixels, 0, 0, leftCap, imageHeight, 0, 0);
		}

		if(rightCap > 0) {
			copyTile(scaledPixels, scaledWidth, imageWidth, sourcePixels, imageWidth - rightCap, 0, rightCap, imageHeight, scaledWidth - rightCap, 0);
		}

		int contentWidth = imageWidth - leftCap - rightCap;
		int scaledContentWidth = scaledWidth - leftCap - rightCap;
		int x = 0;
		while(x < scaledContentWidth / contentWidth) {
			copyTile(scaledPixels, scaledWidth, imageWidth, sourcePixels, leftCap, 0, contentWidth, imageHeight, leftCap + x * contentWidth, 0);
			++x;
		}

		// This final full middle copy is aligned to end at the right cap and overlaps the last
		// loop tile, so no gap is left. When the scaled middle is narrower than contentWidth, it
		// starts before leftCap and overwrites part of the left cap.
		copyTile(scaledPixels, scaledWidth, imageWidth, sourcePixels, leftCap, 0, contentWidth, imageHeight, scaledWidth - rightCap - contentWidth, 0);
		Image result = Image.createRGBImage(scaledPixels, scaledWidth, tileHeight, true);
		System.gc();

		return result;
	}

	/**
	 * Copies in the same order as scaleToWidth except that the bottom cap goes last, so it
	 * overwrites any overlap from the final middle copy.
	 */
	public static Image scaleToHeight(int scaledHeight, Image image, int topCap, int bottomCap) {
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		int tileWidth = image.getWidth();
		int[] scaledPixels = new int[tileWidth * scaledHeight];
		int[] sourcePixels = new int[image.getWidth() * image.getHeight()];
		image.getRGB(sourcePixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

		if(topCap > 0) {
			copyTile(scaledPixels, tileWidth, imageWidth, sourcePixels, 0, 0, tileWidth, topCap, 0, 0);
		}

		int contentHeight = imageHeight - topCap - bottomCap;
		int scaledContentHeight = scaledHeight - topCap - bottomCap;

		int y = 0;
		while(y < scaledContentHeight / contentHeight) {
			copyTile(scaledPixels, tileWidth, imageWidth, sourcePixels, 0, topCap, tileWidth, contentHeight, 0, topCap + y * contentHeight);
			y++;
		}

		copyTile(scaledPixels, tileWidth, imageWidth, sourcePixels, 0, topCap, tileWidth, contentHeight, 0, scaledHeight - bottomCap - contentHeight);

		if(bottomCap > 0) {
			copyTile(scaledPixels, tileWidth, imageWidth, sourcePixels, 0, imageHeight - bottomCap, tileWidth, bottomCap, 0, scaledHeight - bottomCap);
		}

		Image result = Image.createRGBImage(scaledPixels, tileWidth, scaledHeight, true);
		System.gc();
		return result;
	}

	/**
	 * Copies a tileWidth by tileHeight block pixel by pixel, with the outer loop walking columns
	 * despite its name. The width is capped at destWidth and a negative destX becomes 0. Nothing
	 * else is clamped, so a block reaching past either array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void copyTile(int[] destImage, int destWidth, int srcWidth, int[] srcImage,
	                             int srcX, int srcY, int tileWidth, int tileHeight, int destX, int destY) {
		int minWidth = Math.min(destWidth, tileWidth);
		if(destX < 0) {
			destX = 0;
		}

		for(int row = 0; row < minWidth; row++) {
			for(int col = 0; col < tileHeight; col++) {
				destImage[(destY + col) * destWidth + destX + row] = srcImage[(srcY + col) * srcWidth + srcX + row];
			}
		}
	}
}

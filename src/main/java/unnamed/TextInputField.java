/*
 * Single-line text field painted straight onto the canvas: chrome from InputBase, a background
 * image scaled to the text width (a flat rectangle in low memory), the glyph text, and a small
 * cursor bar. Digit keys and '#' go to inputHost, while backspace and '*' delete or clear. Each
 * edit runs textBuffer change, updateText, paintText, drawCursor and flushCanvas, so the field
 * updates without a full screen repaint. layout must run before painting, because it sets bounds,
 * textWidth, textX, scrollX and sizedImage. A click on a clickable field pauses the current screen
 * and opens a ViewAction for it.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

/**
 * Text input field with cursor and scrollable text.
 */
public class TextInputField extends InputBase
{
	public TextInputField(InputHost host, String iconName, short[] label, StringBuffer text, Image background)
	{
		super(host, iconName, label, text, background);
	}

    protected final void drawCursor(boolean visible)
	{
		Graphics gfx = AppCanvas.getCanvasGraphics();
		int measured = measureText();
		// scrollX + 8 is where paintText starts text that fits, so the cursor sits just after it.
		int cursorX = scrollX + 8 + measured;
		int cursorY = textY + font.height - 3;

		// Dark gray when the caller passes true (the host's focus state), otherwise cursorColor.
		gfx.setColor(visible ? 0x5e5e5e : cursorColor);

		// text wider than the field: keep the cursor near the right edge
		if (measured >= textWidth - 20)
			cursorX = (bounds.x + bounds.width) - 20;

		// The cursor is a 7 by 1 bar just below the text line.
		gfx.drawRect(cursorX, cursorY, 7, 1);
		AppCanvas.flushCanvas();
	}

	protected final int measureText()
	{
		// No glyphs yet measures as zero width.
		if (glyphs == null)
			return 0;
		return font.measureShorts(glyphs);
	}

	public final void paint(Graphics gfx)
	{
		paintAt(gfx, bounds.y, 0);
	}

	public final void paintAt(Graphics gfx, int offsetY, int offsetX)
	{
		// Under lock, horizontal positions are shifted by offsetX and restored afterwards, while
		// bounds.y keeps the new offsetY.
		synchronized (lock)
		{
			bounds.y = offsetY;
			textY = (bounds.y + 3) + font.height;
			scrollX -= offsetX;
			bounds.x -= offsetX;
			textX -= offsetX;
			if (icon != null)
				gfx.drawImage(icon, (bounds.x + bounds.width) - 3, bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
			paintChrome(gfx);
			// Unless sharedBuffer is set or isOverflowing() reports true, the text is drawn
			// clipped inside the field; otherwise paintText draws the background and the text.
			if (!sharedBuffer && !isOverflowing())
			{
				ClipRegion clip = new ClipRegion(gfx);
				clip.setClip(
					(textX - textWidth) + 2,
					textY + 2,
					(textWidth - 3) - 2,
					(Application.hasLowMemory ? rectHeight : sizedImage.getHeight()) - 4);
				font.drawCompactHighlight(gfx, textY, textX - 3, glyphs);
				clip.restore();
			}
			else
				paintText(gfx);
			bounds.x += offsetX;
			textX += offsetX;
			scrollX += offsetX;
		}
	}

	public final boolean onClick(int x, int y)
	{
		if (clickable)
		{
			// The current screen is paused before the ViewAction screen built from it and this
			// field replaces it.
			AppScreen current = AppCanvas.getCurrentScreen();
			current.pauseViews();
			Application.appViewer.setScreen(new ViewAction(current, this, 0));
			return true;
		}
		return false;
	}

	public final boolean onPointerDragged(int x, int y)
	{
		// Drags are never consumed.
		return false;
	}

	protected final void paintText(Graphics gfx)
	{
		if (Application.hasLowMemory)
		{
			Rect field = new Rect(textX - textWidth, textY, textWidth, rectHeight);
			gfx.setColor(fillColor);
			field.fill(gfx);
			gfx.setColor(borderColor);
			field.drawOutline(gfx);
		}
		else
			gfx.drawImage(sizedImage, textX, textY, Graphics.TOP | Graphics.RIGHT);
		int measured = measureText();
		Skin font = Resources.getSkin(fontSize);
		ClipRegion clip = new ClipRegion(gfx);
		// The clip starts iconSpace left of scrollX and is textWidth wide.
		if (Application.hasLowMemory)
			clip.setClip(scrollX - iconSpace, textY + 2, textWidth, rectHeight - 4);
		else
			clip.setClip(scrollX - iconSpace, textY + 2, textWidth, sizedImage.getHeight() - 4);
		// Same 20 px threshold as drawCursor: short text starts at scrollX + 8, and longer text
		// starts at bounds.x + 20 while the cursor is pinned 20 px from the right edge.
		if (measured < textWidth - 20)
			font.drawCompact(gfx, textY, scrollX + 8, glyphs);
		else
			font.drawCompact(gfx, textY, bounds.x + 20, glyphs);
		clip.restore();
	}

	public final boolean handleKey(int keyCode, boolean longPress)
	{
		// The base class gets the key first.
		if (super.handleKey(keyCode, longPress))
			return true;
		// '#' sends digit 0 unless the host is in locked mode.
		if (!inputHost.lockedMode && keyCode == 0x23)
		{
			inputHost.pressDigit(0);
			return true;
		}
		// Keys '0' to '9' send 0 to 9, so keyCode 0x35 sends 5.
		if (keyCode >= 0x30 && keyCode < 0x3a)
		{
			inputHost.pressDigit(keyCode - 0x30);
			return true;
		}
		// Backspace (-8) or '*' first cancels pending input; a long press clears all text and
		// notifies the callback, a short press removes one character.
		if (keyCode == -8 || keyCode == 0x2a)
		{
			inputHost.cancelPending();
			if (longPress)
			{
				clearText();
				paintText(AppCanvas.getCanvasGraphics());
				if (inputHost != null)
					drawCursor(inputHost.isFocused());
				AppCanvas.flushCanvas();
				if (callback != null)
					callback.onComplete();
			}
			else
				deleteLastChar();
			return true;
		}
		return false;
	}

	public final void onActivate()
	{
		super.onActivate();
	}

	public final void deleteLastChar()
	{
		// An empty buffer causes no repaint and no callback.
		if (textBuffer.length() == 0)
			return;
		textBuffer.deleteCharAt(textBuffer.length() - 1);
		updateText();
		paintText(AppCanvas.getCanvasGraphics());
		if (inputHost != null)
			drawCursor(inputHost.isFocused());
		AppCanvas.flushCanvas();
		if (callback != null)
			callback.onComplete();
	}

	public final void clearText()
	{
		// Replaces the buffer object and does not repaint; handleKey repaints after calling this.
		textBuffer = new StringBuffer();
		updateText();
	}

	public final void appendChar(char ch)
	{
		textBuffer.append(ch);
		updateText();
		paintText(AppCanvas.getCanvasGraphics());
		if (inputHost != null)
			drawCursor(inputHost.isFocused());
		AppCanvas.flushCanvas();
		// After an append, a replaceLastChar with any character other than '_' takes effect.
		lastChar = '_';
	}

	/**
	 * Replaces the last character in the buffer.
	 */
	public final void replaceLastChar(char ch)
	{
		// Repeating the last replacement character does nothing and skips the repaint.
		if (ch == lastChar)
			return;
		lastChar = ch;
		try
		{
			// With an empty buffer the index is -1 and the exception is caught and printed, but
			// lastChar has already changed.
			textBuffer.setCharAt(textBuffer.length() - 1, ch);
			updateText();
			paintText(AppCanvas.getCanvasGraphics());
			if (inputHost != null)
				drawCursor(inputHost.isFocused());
			AppCanvas.flushCanvas();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void layout(int width, int height)
	{
		// The height is rowHeight times sizeMode; paintAt places the field.
		bounds = new Rect(0, 0, width, InputHost.rowHeight * ConfigStore.sizeMode);
		try
		{
			// Text area width is the field width minus 12 px and the icon width.
			textWidth = bounds.width - 12 - (icon == null ? 0 : icon.getWidth());
                    
                        // Create size cache to avoid redundant scaling operations
                        if(!Application.hasLowMemory){
                            if(sizeCache==null){
                                sizeCache=new Hashtable<>();
                            }
                            // Check if we already have this size cached
                            sizedImage = (Image)sizeCache.get(new Integer(textWidth));
                            if (sizedImage == null) {
                                // Only do expensive loading/scaling if not in cache
                                Image unscaledImage = ImageCache.loadImage(iconPath);
                                sizedImage = ImageTiler.scaleToWidth(textWidth, unscaledImage, 10, 10);
                                imageHeight = unscaledImage.getHeight();
                                
                                // Cache for reuse
                                sizeCache.put(new Integer(textWidth), sizedImage);
                            }
                        }
                        
			updateLayout();
			// With no icon and width 200: textWidth 188, iconSpace 9, textX 194 (right edge of the
			// text area), scrollX 6.
			iconSpace = icon == null ? 9 : icon.getWidth() + 9;
			textX = (bounds.x + bounds.width) - iconSpace + 3;
			scrollX = textX - textWidth;
		}
		catch (Exception e)
		{
			// A failure leaves the fields after the failing step with their earlier values.
			e.printStackTrace();
		}
	}
}

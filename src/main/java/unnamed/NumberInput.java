/*
 * Numeric entry field built on InputBase. Digit keys append, and the delete keys remove one
 * character or clear the field. Unless wholeNumber is set, any buffer longer than one character is
 * reparsed as a long. After each edit, the field either rebuilds its glyphs when shaped is set or
 * calls updateText. Shaped text is split into three-digit groups and run through the font's
 * parseShortBuffer, and the callback's onComplete is called after changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

/**
 * Numeric-only input field. Accepts digit keys and optional
 * (comma-) grouping of large numbers in Arabic script.
 */
public class NumberInput extends InputBase {

	/** Reshape the entered number as Arabic glyphs (thousands grouping). */
	public boolean shaped = false;

	/** Keep the text as typed instead of normalizing it to a number. */
	public boolean wholeNumber = false;
	
	/**
	 * An empty or null savedText replaces the buffer with an empty one, dropping whatever the
	 * parent built from initialText. Otherwise savedText is appended and normalised by updateText
	 * before any shaping.
	 */
	public NumberInput(InputHost host, String caption, short[] initialText, StringBuffer savedText, boolean shaped) {
		super(initialText);
		this.inputHost = host;
		this.shaped = shaped;
		
		// sizeMode 1 uses the small font; every other mode uses the large one.
		if (ConfigStore.sizeMode == 1)
			this.font = Resources.getSkin();
		else
			this.font = Resources.getSkinD();
		
		if (savedText != null && savedText.length() > 0) {
			this.textBuffer.append(savedText.toString());
			updateText();
		} else {		
			this.textBuffer = new StringBuffer();
			updateText();				
		}
		
		if (shaped)
			this.glyphs = shapeText(this.textBuffer.toString());
	}
	
	/**
	 * Notifies the callback before shaping, so a shaped edit reports a change even though
	 * updateText is skipped on that path.
	 */
	private short[] shapeText(String value) {
		if (this.callback != null)
			this.callback.onComplete();
		
		StringBuffer grouped = new StringBuffer(groupDigits(value));
		return this.font.parseShortBuffer(grouped);
	}
	private String groupDigits(String value) {
		if (value.length() <= 3)
			return value;
		
		return new StringBuffer()
				.append(value.substring(value.length() - 3))
				.append(" \u060c ")
				.append(groupDigits(value.substring(0, value.length() - 3))).toString();
	}
	/**
	 * The clip starts two pixels inside the field. Its height is rectHeight - 4 on low-memory
	 * devices and the sized image's height - 4 otherwise.
	 */
	protected final void paintText(Graphics g) {
		paintChrome(g);
	
		// Text narrower than textWidth - 20 is drawn from the left edge. Wider text is drawn
		// against textX - 3.
		int k = measureText();
		ClipRegion clip = new ClipRegion(g);
		
		if (Application.hasLowMemory)
			clip.setClip(this.textX - this.textWidth + 2, this.textY + 2, (this.textWidth - 3) - 2, (this.rectHeight - 4));
		else
			clip.setClip(this.textX - this.textWidth + 2, this.textY + 2, (this.textWidth - 3) - 2, this.sizedImage.getHeight() - 4);
		
		Skin skin = (InputBase.skin == null) ? Resources.getSkin(this.fontSize) : InputBase.skin;
		if (k < this.textWidth - 20) {
			skin.drawCompact(g, this.textY, this.textX - this.textWidth + 2 + 3, this.glyphs);
		} else {
			skin.drawCompactHighlight(g, this.textY, this.textX - 3, this.glyphs);
		}
		clip.restore();
	}
	public final void paintAt(Graphics g, int y, int x) {
		this.bounds.y = y;
		// textY is y plus 3 plus one font height: with y at 10 and a 14 px font, text starts at
		// 27.
		this.textY = this.bounds.y + 3 + ((Skin) this.font).height;
		paintChrome(g);
		this.offsetY = this.offsetY;
		Rect saved = this.bounds;
		saved.x = saved.x;
		this.textX = this.textX;

		int k = measureText();
		ClipRegion clip = new ClipRegion(g);
		
		Skin skin = (InputBase.skin == null) ? Resources.getSkin(this.fontSize) : InputBase.skin;
		if (Application.hasLowMemory)
			clip.setClip(this.textX - this.textWidth + 2, this.textY + 2, (this.textWidth - 3) - 2, (this.rectHeight - 4));
		else
			clip.setClip(this.textX - this.textWidth + 2, this.textY + 2, (this.textWidth - 3) - 2, skin.height);
		if (k < this.textWidth - 20) {
			skin.drawCompact(g, this.textY, this.textX - this.textWidth + 2 + 3, this.glyphs);
		} else {
			skin.drawCompactHighlight(g, this.textY, this.textX - 3, this.glyphs);
		}
		clip.restore();

		Rect restored = this.bounds;
		restored.x = restored.x;
		this.textX = this.textX;
		this.offsetY = this.offsetY;
    }
	/**
	 * Nothing is drawn while the host is locked. The cursor is a thin bar ending at bounds.x + 20
	 * + text width, so bounds.x 10 and width 30 give 60. Once the text is drawn right-aligned, the
	 * bar moves to textX - 4 - width, and sizeMode 2 raises it 10 px.
	 */
	protected final void drawCursor(boolean visible) {
		if (this.inputHost != null && (this.inputHost.locked))
			return;
		
		Graphics g = AppCanvas.getCanvasGraphics();
		
		int k = measureText();
		int x = this.bounds.x + 20 + k;
		int y = this.textY + ((Skin) this.font).height - 3;
		
		if (ConfigStore.sizeMode == 2)
			y -= 10;
		
		if (Application.hasLowMemory)
			g.setColor((visible) ? 0x5E5E5E : this.cursorColor);
		else
			g.setColor((visible)? 0x5E5E5E : this.cursorColor);
		
		if (k >= this.textWidth - 20)
			x = this.textX - 4 - k;

		g.drawRect(x - 7, y, 7, 1);

		AppCanvas.flushCanvas();
	}
	/**
	 * Digit key codes 48 to 57 append a digit, and -8 or 42 deletes. Other keys, and every key
	 * while the field is disabled, return false so the caller can handle them.
	 */
	public final boolean handleKey(int keyCode, boolean repeated) {
		if (this.disabled)
			return false;
						
		if (keyCode >= 48 && keyCode < 58) {
			appendDigit((char)keyCode);
			AppCanvas.flushCanvas();
			return true;
		} else if (keyCode == -8 || keyCode == 42) { // delete key
			// With repeated, the whole field is cleared; otherwise one character is removed.
			if (repeated) {
				clearText();
				paintText(AppCanvas.getCanvasGraphics());
			} else 									//backspace
				backspaceRedraw();
			return true;
		}

		return false;
	}
	public final void clearInput() {
		super.reset();
	}
	/**
	 * Unless wholeNumber is set, text longer than one character is reparsed as a long. For example
	 * 007 becomes 7, and 12a or a value past the long range becomes 0.
	 */
	protected final void updateText() {
		if (this.wholeNumber == false && this.textBuffer.length() > 1) {
			this.textBuffer = new StringBuffer(String.valueOf(getLongValue()));
		}
		super.updateText();
		if (this.callback != null)
			this.callback.onComplete();
	}
	/**
	 * Normalises as updateText does, so a 0 followed by a 5 gives 5. It then repaints the field
	 * and cursor, flushes, and resets lastChar to '_'.
	 */
	public final void appendDigit(char key) {
		this.textBuffer.append(key);
		
		if (this.wholeNumber == false && this.textBuffer.length() > 1) {
			this.textBuffer = new StringBuffer(String.valueOf(getLongValue()));
		}
		if (this.shaped)
			this.glyphs = shapeText(this.textBuffer.toString());
		else
			updateText();
		
		Graphics g = AppCanvas.getCanvasGraphics();
		paintText(g);
		if (this.inputHost != null) {
			drawCursor(this.inputHost.isFocused());
		}

		AppCanvas.flushCanvas();
		this.lastChar = '_';
	}
	/**
	 * Does nothing on an empty buffer. The shaped path skips renormalising, and the callback is
	 * notified again at the end.
	 */
	public final void backspaceRedraw() {
		if (this.textBuffer.length() == 0)
			return;
		this.textBuffer.deleteCharAt(this.textBuffer.length() - 1);

		if (this.shaped)
			this.glyphs = shapeText(this.textBuffer.toString());
		else
			updateText();
		
		Graphics g = AppCanvas.getCanvasGraphics();
		paintText(g);
		if (this.inputHost != null) {
			drawCursor(this.inputHost.isFocused());
		}
		AppCanvas.flushCanvas();
		
		if (callback != null)
			this.callback.onComplete();
	}
	/**
	 * Returns 0 for empty text or anything Integer cannot parse, including values beyond the int
	 * range.
	 */
	public final int getIntValue() {
		try {
			return Integer.valueOf(this.textBuffer.toString()).intValue();
		} catch (Exception e) {
			return 0;
		}
	}
	private long getLongValue() {
		try {
			return Long.parseLong(this.textBuffer.toString());
		} catch (Exception e) {
			return 0;
		}
	}
	public final boolean onPointerDragged(int x, int y) {
		return false;
	}
	/**
	 * A clickable field pauses the current screen's views and opens a ViewAction in mode 1 for
	 * itself; otherwise the click is not consumed.
	 */
	public final boolean onClick(int x, int y) {
		if (this.disabled)
			return false;
		
		if (this.clickable) {
			AppScreen view = AppCanvas.getCurrentScreen();
			view.pauseViews();		
			Application.appViewer.setScreen(new ViewAction(view, this, 1));
			
			return true;
		}
		return false;
	}
	/**
	 * Makes the same buffer and glyph changes as appendDigit, without painting or flushing.
	 */
	public final void appendWithoutRedraw(char key) {
		this.textBuffer.append(key);
		
		if (this.wholeNumber == false && this.textBuffer.length() > 1) {
			this.textBuffer = new StringBuffer(String.valueOf(getLongValue()));
		}
		if (this.shaped)
			this.glyphs = shapeText(this.textBuffer.toString());
		else
			updateText();
		
		this.lastChar = '_';
	}
	/**
	 * Works like backspaceRedraw but skips painting and the extra callback call at the end.
	 */
	public final void backspace() {
		if (this.textBuffer.length() == 0)
			return;
		this.textBuffer.deleteCharAt(this.textBuffer.length() - 1);

		if (this.shaped)
			this.glyphs = shapeText(this.textBuffer.toString());
		else
			updateText();
	}

}

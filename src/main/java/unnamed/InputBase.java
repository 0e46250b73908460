package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Callback;
import sama.framework.app.ConfigStore;

/**
 * A form field: a label above a framed box holding the typed text. The text is kept as a
 * StringBuffer and shaped into glyphs whenever it changes; the box is the frame image stretched to
 * the field's width, or a filled rectangle when memory is low.
 */
public abstract class InputBase extends ListItem {
	/** A skin shared by the fields that load one, and the colour scheme it is sized to. */
	public static Skin skin;
	public static int skinIndex;

	protected static final int PADDING = 3;

	public InputHost inputHost;
	public Callback callback;
	public boolean clickable;
	public boolean disabled;
	public Skin font;
	public int fontSize;
	protected StringBuffer textBuffer;
	protected short[] glyphs;
	protected Image icon;
	/** The frame image of the box. */
	protected String iconPath = "/gfx/field.png";
	protected int iconSpace;
	protected int scrollX;
	protected int textX;
	protected int textY;
	protected int textWidth;
	protected int rectHeight;
	protected int imageHeight;
	protected int offsetY;
	protected Image sizedImage;
	protected Hashtable sizeCache;
	protected char lastChar = '_';
	protected boolean sharedBuffer;
	protected int cursorColor = 0xFFFFFF;
	protected int fillColor = 0xFFFFFF;
	protected int borderColor = 0x5E5E5E;
	protected final Object lock = new Object();

	public InputBase(short[] label) {
		super(label);
		font = ConfigStore.sizeMode == 1 ? Resources.getSkin() : Resources.getSkinD();
		textBuffer = new StringBuffer();
	}

	/** iconName names an optional icon drawn at the right of the field. */
	public InputBase(InputHost host, String iconName, short[] label, StringBuffer text, Image background) {
		this(label);
		inputHost = host;
		textBuffer = text == null ? new StringBuffer() : text;
		if (iconName != null) {
			icon = ImageCache.loadImage(iconName);
		}
		updateText();
	}

	public final StringBuffer getText() {
		return textBuffer;
	}

	public final void setEditable(boolean editable) {
		disabled = !editable;
	}

	/** Lays the field out again for its current text. */
	public final void init() {
		updateText();
	}

	public void reset() {
		clearText();
	}

	public void clearText() {
		textBuffer = new StringBuffer();
		updateText();
	}

	protected void updateText() {
		glyphs = font.parseShortBuffer(textBuffer);
	}

	protected int measureText() {
		return font.measureShorts(glyphs);
	}

	/** Whether the text is wider than the box and must be drawn from its end. */
	protected final boolean isOverflowing() {
		return measureText() >= textWidth - 20;
	}

	/** A width and height for fields that lay themselves out no further. */
	public void layout(int width, int height) {
		bounds = new Rect(0, 0, width, InputHost.rowHeight * ConfigStore.sizeMode);
		textWidth = width - 12;
		updateLayout();
		textX = bounds.x + bounds.width - 6;
		scrollX = textX - textWidth;
	}

	/** Sizes the box below the label line. */
	public void updateLayout() {
		textY = bounds.y + PADDING + font.height;
		rectHeight = font.height + 4;
		if (sizedImage == null && !Application.hasLowMemory) {
			Image frame = ImageCache.loadImage(iconPath);
			sizedImage = ImageTiler.scaleToWidth(textWidth, frame, 10, 10);
			imageHeight = frame.getHeight();
		}
	}

	/** The label, and the box that the text is drawn into. */
	protected void paintChrome(Graphics g) {
		if (codes != null) {
			font.setColorScheme(0);
			font.drawCompactHighlight(g, bounds.y + PADDING, bounds.x + bounds.width - PADDING, codes);
		}
		if (Application.hasLowMemory || sizedImage == null) {
			Rect box = new Rect(textX - textWidth, textY, textWidth, rectHeight);
			g.setColor(fillColor);
			box.fill(g);
			g.setColor(borderColor);
			box.drawOutline(g);
		} else {
			g.drawImage(sizedImage, textX, textY, Graphics.TOP | Graphics.RIGHT);
		}
	}

	protected abstract void paintText(Graphics g);

	protected abstract void drawCursor(boolean visible);

	protected void onShow() {
		onActivate();
	}

	protected void onHide() {
		if (glyphs != null && bounds != null) {
			drawCursor(false);
		}
	}

	/** Shows the cursor when the field takes the keys. */
	public void onActivate() {
		if (glyphs != null && bounds != null && inputHost != null) {
			drawCursor(inputHost.isFocused());
		}
	}

	public boolean onClick(int x, int y) {
		return false;
	}

	public boolean onPointerDragged(int x, int y) {
		return false;
	}

	public boolean onPointer(int x, int y) {
		return onClick(x, y);
	}

	public void updateState() {
		paintAt(getGraphics(), bounds.y, 0);
	}
}

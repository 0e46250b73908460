/*
 * Abstract screen that paints a background image, a title header, the menu and the subclass
 * content, either into an off-screen image that is then copied to the canvas or straight onto the
 * canvas. Subclasses supply layoutContent and paintContent(Graphics); resumeViews does one-time
 * setup on the first resume, creating the back buffer, then the menus, then the layout, then the
 * first paint. In low-memory mode images are replaced by flat fills in the static colors.
 * redrawPending and flushPending decide whether redraw repaints the buffer and whether it copies
 * it to the canvas, and paintMessage draws a centered box holding one fixed text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

/** Base screen with buffered/non-buffered painting, action bar, and flush. */
public abstract class BaseScreen extends AppScreen
{
	/**
	 * These static colors and sizes, down to titleShadowColor, are shared by all screens and are
	 * read only by the low-memory painting paths.
	 */
	public static int fillColor = 0;
	public static int headerColor = 0;
	public static int headerHeight = 0;
	public static int headerLineColor = 0;
	public static int fontIndex = 0;
	public static int titleColor = 0;
	public static int titleShadowColor = 0;
	private static boolean initialized = false;
	public static int dividerColor = 0;

	protected MenuItem rightMenu;
	protected MenuItem leftMenu;
	protected int screenWidth;
	protected int screenHeight;
	protected int fullHeight;
	/**
	 * Covers the full canvas height, and is created in resumeViews only when the screen is
	 * buffered and memory is not low.
	 */
	public Image backBuffer;
	protected ScreenInfo theme;
	protected boolean buffered;
	protected short[] titleText;
	protected boolean lowMemory;
	protected boolean initDone = false;
	/** The back buffer is painted again on the next redraw, and copied to the screen when flushPending. */
	protected boolean redrawPending = true;
	/**
	 * Both start true so that the first redraw paints the buffer and shows it.
	 */
	protected boolean flushPending = true;

	public BaseScreen(short[] title)
	{
		this(title, Application.theme);
	}

	/**
	 * Screens made through the title-only constructor are always buffered.
	 */
	private BaseScreen(short[] title, ScreenInfo screenTheme)
	{
		theme = screenTheme;
		titleText = title;
		buffered = true;
		initState();
	}

	public BaseScreen(short[] title, boolean buffered)
	{
		theme = Application.theme;
		titleText = title;
		this.buffered = buffered;
		initState();
	}

	/**
	 * No title is set, so paintBackground draws no title.
	 */
	public BaseScreen(boolean buffered)
	{
		theme = Application.theme;
		this.buffered = buffered;
		initState();
	}

	private void initState()
	{
		lowMemory = Application.hasLowMemory;
		screenWidth = getScreenWidth();
		// The height excludes the action bar. resumeViews widens it to fullHeight when there is no bar.
		screenHeight = getCanvasHeight() - ActionBar.getBarHeight();
		fullHeight = getCanvasHeight();
	}

	public void resumeViews()
	{
		super.resumeViews();
		// Runs once per instance, on the first resume.
		if (!initDone)
		{
			initDone = true;
			if (!lowMemory && buffered)
				backBuffer = Image.createImage(screenWidth, fullHeight);
			// Menus are created before the menu check and before layoutContent, so layout sees the
			// final screenHeight.
			createMenus();
			if (menu == null)
				screenHeight = fullHeight;
			layoutContent();
			// Unbuffered or low-memory screens are not painted here.
			if (buffered && !lowMemory)
				redraw();
		}
	}

	protected abstract void layoutContent();

	public final void drawToImage(Image img)
	{
		// In low memory nothing is drawn; a buffered screen copies its back buffer as it stands.
		if (Application.hasLowMemory)
			return;
		Graphics gfx = img.getGraphics();
		if (buffered)
			gfx.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		else
			paintAll(gfx);
	}

	protected final void paintAll(Graphics gfx)
	{
		// The background covers only screenHeight rows, which leaves out the action bar area.
		gfx.drawRegion(theme.backgroundImage, 0, 0, screenWidth, screenHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		paintBackground(gfx);
		if (menu != null)
			menu.paint(gfx);
		paintContent(gfx);
	}

	public void redraw()
	{
		// Low memory paints straight to the canvas with a flat fill and lets the menu repaint
		// itself; only redrawPending is cleared.
		if (lowMemory)
		{
			Graphics gfx = getGraphics();
			gfx.setColor(fillColor);
			gfx.fillRect(0, 0, screenWidth, screenHeight);
			paintBackground(gfx);
			paintContent(gfx);
			if (menu != null)
				menu.repaint();
			redrawPending = false;
			return;
		}
		if (buffered)
		{
			// With nothing pending, the existing buffer is copied to the canvas again without
			// being repainted.
			if ((!redrawPending && !flushPending))
			{
				Graphics gfx = getGraphics();
				gfx.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
				return;
			}
			// The buffer is repainted, but copied to the canvas only when flushPending is set, so
			// redrawPending alone updates the buffer without showing it.
			redrawPending = false;
			Graphics gfx = backBuffer.getGraphics();
			gfx.drawRegion(theme.backgroundImage, 0, 0, screenWidth, screenHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
			paintBackground(gfx);
			if (menu != null)
				menu.paint(gfx);
			paintContent(gfx);
			if (flushPending)
			{
				Graphics gfx2 = getGraphics();
				gfx2.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
				flushPending = false;
			}
			return;
		}
		// Unbuffered path: the menu is painted after the content so it lies on top, and the flags
		// are left as they are.
		Graphics gfx = getGraphics();
		gfx.drawRegion(theme.backgroundImage, 0, 0, screenWidth, screenHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		paintBackground(gfx);
		paintContent(gfx);
		if (menu != null)
			menu.paint(gfx);
	}

	protected final void refreshBuffer()
	{
		// Needs a non-null menu outside low-memory mode; it also paints the menu into the back
		// buffer so later copies show the current menu.
		if (!lowMemory)
		{
			menu.repaint();
			if (backBuffer != null)
				menu.paint(backBuffer.getGraphics());
		}
	}

	protected void createMenus()
	{
		// Subclasses may override this; resumeViews calls it once, before layoutContent.
		leftMenu = new MenuItem(1, Resources.stringTable.getEncodedTable(13));
		rightMenu = new MenuItem(0, Resources.stringTable.getEncodedTable(12));
		dispatchCommand(leftMenu, 0);
		dispatchCommand(rightMenu, 1);
	}

	protected abstract void paintContent(Graphics gfx);

	/** A full repaint of the screen: the buffer is painted again and copied. */
	public final void paintContent()
	{
		redrawPending = true;
		flushPending = true;
		redraw();
	}

	protected void paintBackground(Graphics gfx)
	{
		if (lowMemory)
		{
			gfx.setColor(headerColor);
			gfx.fillRect(0, 0, screenWidth, headerHeight);
			gfx.setColor(headerLineColor);
			gfx.drawLine(0, headerHeight - 1, screenWidth, headerHeight - 1);
			if (titleText != null)
			{
				// Wider screens use the large skin and pass half the width, others use the small
				// skin and pass the width minus 5; both draw at y 3.
				if (screenWidth > 300)
				{
					Skin font = Resources.getLargeSkin(fontIndex);
					font.drawCompactSelected(gfx, 3, screenWidth / 2, titleText);
				}
				else
				{
					Skin font = Resources.getSkin(fontIndex);
					font.drawCompactHighlight(gfx, 3, screenWidth - 5, titleText);
				}
			}
		}
		else if (titleText != null)
			theme.paint(gfx, titleText);
	}

	protected Rect getContentRect()
	{
		if (lowMemory)
		{
			// Spans from the header bottom to the top of the action bar: canvas 320, bar 40 and
			// header 30 give y 30 and height 250.
			int barTop = AppCanvas.getCanvasHeight() - ActionBar.getBarHeight();
			return new Rect(0, headerHeight, screenWidth, barTop - headerHeight);
		}
		return theme.area;
	}

	protected void paintMessage()
	{
		short[] text = Resources.stringTable.getEncodedTable(66);
		if (lowMemory)
		{
			Graphics gfx = getGraphics();
			// A 150 by 30 box centered across, with its top at a third of the free content height:
			// width 240 and content height 300 give x 45 and y 90.
			Rect rect = new Rect((getScreenWidth() - 150) / 2, (getContentHeight() - 30) / 3, 150, 30);
			gfx.setColor(titleColor);
			rect.fill(gfx);
			gfx.setColor(titleShadowColor);
			rect.drawOutline(gfx);
			Skin skin = Resources.getSkin();
			// Vertical text offset from the box top; sizeMode 2 uses the other skin and -7.
			int offset = 5;
			if (ConfigStore.sizeMode == 2)
			{
				skin = Resources.getSkinD();
				offset = -7;
			}
			skin.setColorScheme(fontIndex);
			skin.drawCompactSelected(gfx, rect.y + offset, getScreenWidth() / 2, text);
			// Drawing went straight to the canvas, so it is flushed to make it visible.
			flush();
			return;
		}
		Graphics gfx = getGraphics();
		int extra = 0;
		// In sizeMode 2 the box grows 15 px right and down without re-centering, and the text
		// uses the small skin.
		if (ConfigStore.sizeMode == 2)
			extra = 15;
		Rect rect = new Rect(
			(getScreenWidth() - 150) / 2,
			(getContentHeight() - 30) / 3,
			150 + extra, 30 + extra);
		gfx.setColor(theme.getBackgroundColor());
		gfx.fillRect(rect.x, rect.y, rect.width, rect.height);
		// The outline is a darker shade of the fill color.
		gfx.setColor(new Color(theme.getBackgroundColor()).darker().getRgb());
		gfx.drawRect(rect.x, rect.y, rect.width, rect.height);
		Skin skin = Resources.getSkin();
		int offset = 5;
		if (ConfigStore.sizeMode == 2)
		{
			skin = Resources.getSkinD();
			offset = -2;
		}
		// Color scheme 1 is fixed here, while the low-memory path uses fontIndex.
		skin.setColorScheme(1);
		skin.drawCompactSelected(gfx, rect.y + offset, getScreenWidth() / 2, text);
		flush();
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen holding one form (an InputHost) on its content area. Subclasses add their fields in
 * buildLayout and their commands in buildMenu; keys and taps go to the form after the bar.
 */
public abstract class FormScreen extends BaseScreen {
	protected InputHost inputHost;

	public FormScreen(short[] title) {
		super(title);
	}

	public FormScreen(short[] title, byte style) {
		super(title);
	}

	protected abstract void buildLayout(InputHost host);

	protected abstract void buildMenu();

	protected final void createMenus() {
		buildMenu();
	}

	protected final void layoutContent() {
		inputHost = new InputHost(backBuffer.getGraphics(), new Rect(getContentRect()), theme.backgroundImage, null);
		buildLayout(inputHost);
		inputHost.show();
	}

	protected void paintContent(Graphics g) {
		inputHost.paint(g);
	}

	/** The fields take the keys first, unless the bar's list of commands is open. */
	public boolean handleKey(int keyCode, boolean repeated) {
		if ((menu == null || !menu.isExpanded()) && inputHost.handleKey(keyCode, repeated)) {
			// A field draws its own typing; a choice or a move between fields shows on a repaint.
			if (keyCode == -1 || keyCode == -2) {
				repaint();
			} else {
				flush();
			}
			return true;
		}
		return super.handleKey(keyCode, repeated);
	}

	public boolean onPointerReleased(int x, int y) {
		if (super.onPointerReleased(x, y)) {
			return true;
		}
		if (inputHost.onPointer(x, y)) {
			repaint();
			return true;
		}
		return false;
	}
}

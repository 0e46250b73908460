package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;

/**
 * A screen holding one tree of rows (a TreeList). The tree is built by fillTree when the screen
 * is first shown or loaded; FIRE on a group row opens or closes it (command 5), LEFT and RIGHT page
 * through the rows (commands 7 and 6), and a second tap on a row acts on it like FIRE. A command
 * that dropped the bar gets it back on the next paint.
 */
public abstract class TreeScreen extends BaseScreen {
	public TreeList itemList;

	public TreeScreen() {
		super((short[]) null);
	}

	protected abstract void buildMenu();

	protected abstract void fillTree(TreeList list);

	protected final void createMenus() {
		buildMenu();
	}

	protected final void layoutContent() {
		open();
	}

	/** Builds the tree again. */
	protected void open() {
		initDone = true;
		if (backBuffer == null) {
			backBuffer = Image.createImage(screenWidth, fullHeight);
		}
		itemList = new TreeList(backBuffer.getGraphics(), getContentRect(), theme.backgroundImage, null);
		fillTree(itemList);
	}

	/** Makes sure the tree is built. */
	public final void load() {
		if (!initDone) {
			open();
		}
	}

	public void refresh() {
	}

	public void resumeViews() {
		load();
		if (menu == null) {
			createMenus();
		}
	}

	protected void paintContent(Graphics g) {
		itemList.paint(g);
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		EditableField current = itemList.getCurrent();
		if (keyCode == -5 && current != null && !current.playable) {
			handleCommand(new MenuItem(5, null));
		} else if (keyCode == -3 || keyCode == -4) {
			handleCommand(new MenuItem(keyCode == -3 ? 7 : 6, null));
		} else if (!super.handleKey(keyCode, repeated) && !itemList.handleKey(keyCode, repeated)) {
			return false;
		}
		update();
		return true;
	}

	/** Paints the tree again, with its commands back where a command dropped them, while it is shown. */
	private void update() {
		if (AppCanvas.getCurrentScreen() != this) {
			return;
		}
		if (menu == null) {
			createMenus();
		}
		repaint();
	}

	public boolean onPointerReleased(int x, int y) {
		if (super.onPointerReleased(x, y)) {
			return true;
		}
		if (itemList.onPointer(x, y)) {
			return handleKey(-5, false);
		}
		update();
		return true;
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen showing one box of text (an ItemListScreen), built by buildView when the screen is
 * first shown. UP and DOWN page through the text and a drag moves it. leftMenu is the back
 * command the subclasses place in createCommands.
 */
public abstract class ContentScreen extends BaseScreen {
	public ItemListScreen itemList;

	public ContentScreen() {
		super((short[]) null);
	}

	public ContentScreen(short[] title) {
		super(title);
	}

	public ContentScreen(short[] title, byte style) {
		super(title);
	}

	protected abstract void buildView();

	protected abstract void createCommands();

	protected final void createMenus() {
		leftMenu = new MenuItem(1, Resources.stringTable.getEncodedTable(13));
		createCommands();
	}

	protected final void layoutContent() {
		buildView();
	}

	protected void paintContent(Graphics g) {
		itemList.paintItems(g, true);
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (super.handleKey(keyCode, repeated)) {
			return true;
		}
		if (keyCode == -1) {
			itemList.onFirstAction();
		} else if (keyCode == -2) {
			itemList.onSecondAction();
		} else {
			return false;
		}
		repaint();
		return true;
	}

	public boolean onPointerPressed(int x, int y) {
		super.onPointerPressed(x, y);
		return itemList.onPointerPressed(x, y);
	}

	public boolean onPointerDragged(int x, int y) {
		itemList.onPointerDragged(x, y);
		return true;
	}

	public boolean onPointerReleased(int x, int y) {
		if (super.onPointerReleased(x, y)) {
			return true;
		}
		itemList.onPointerReleased(x, y);
		repaint();
		return true;
	}
}

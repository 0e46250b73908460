package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.ConfigStore;

/**
 * A screen holding one list of rows. Subclasses fill the list in loadItems and set their commands
 * in initCommands; UP and DOWN move the selection, FIRE gives the default command, and a tap
 * selects a row and gives it too.
 */
public abstract class MenuScreen extends BaseScreen {
	public ListView itemList;
	/** Back to where the screen came from; the subclasses that offer it place it themselves. */
	protected MenuItem backCommand;

	public MenuScreen(short[] title) {
		super(title);
	}

	public MenuScreen(short[] title, byte style) {
		super(title);
	}

	protected abstract void loadItems(ListView list);

	protected void initCommands() {
		backCommand = new MenuItem(1, Resources.stringTable.getEncodedTable(13));
	}

	protected final void createMenus() {
		initCommands();
	}

	protected final void layoutContent() {
		Skin skin = ConfigStore.sizeMode == 1 ? Resources.getSkin() : Resources.getSkinD();
		itemList = new ListView(backBuffer.getGraphics(), getContentRect(), skin, theme.backgroundImage, null, null);
		loadItems(itemList);
		refresh();
	}

	/** Called after the rows were loaded. */
	public void refresh() {
	}

	/** Fills the list again from the start. */
	public final void reloadItems() {
		itemList.reset(true);
		loadItems(itemList);
		refresh();
		repaint();
	}

	public final void addItem(ListViewItem item) {
		itemList.addItem(item);
	}

	/** Keeps the selection where the next visit finds it. */
	public void savePosition() {
	}

	protected void paintContent(Graphics g) {
		itemList.paint(g);
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (super.handleKey(keyCode, repeated)) {
			return true;
		}
		if (itemList != null && itemList.handleKey(keyCode, repeated)) {
			savePosition();
			repaint();
			return true;
		}
		return false;
	}

	public boolean onPointerReleased(int x, int y) {
		if (super.onPointerReleased(x, y)) {
			return true;
		}
		if (itemList != null && itemList.onPointer(x, y)) {
			savePosition();
			repaint();
			if (menu != null && menu.getBackCommand() != null) {
				handleCommand(menu.getBackCommand());
			}
			return true;
		}
		return false;
	}
}

/*
 * Main menu screen whose title and five item labels come from Resources.stringTable by index, with
 * item ids 0 to 4. Command 0 opens a CommandForm menu. Command 1 acts on the selected item,
 * opening chapters, search, the compass, the about screen or an exit form. The menu passes itself
 * to each CommandForm it creates, and its onComplete quits the application.
 */
package unnamed;

import sama.framework.app.Application;
import sama.framework.app.Callback;
import sama.framework.app.CommandForm;
import sama.framework.app.ConfigStore;

import app.ChapterScreen;
import app.AboutScreen;
import app.CategoryScreen;
import app.SearchForm;

/**
 * The main top-level options menu. 
 */
public final class MainMenu extends MenuScreen implements Callback {	
	private static MainMenu instance;

	/**
	 * Creates the menu on the first call and returns the same object afterwards.
	 */
	public static MainMenu getInstance() {
		if (instance == null) {
			instance = new MainMenu();
		}
		return instance;
	}

	public MainMenu() {
		super(Resources.stringTable.getEncodedTable(69), (byte) 0);
	}
	/**
	 * The ids given here are the values handleCommand switches on, so reordering or renumbering
	 * the items changes what each one opens.
	 */
	protected final void loadItems(ListView list) {
		this.addItem(new ListViewItem(0, Resources.stringTable.getEncodedTable(61)));
		this.addItem(new ListViewItem(1, Resources.stringTable.getEncodedTable(76)));
		this.addItem(new ListViewItem(2, Resources.stringTable.getEncodedTable(75)));
		this.addItem(new ListViewItem(3, Resources.stringTable.getEncodedTable(77)));
		this.addItem(new ListViewItem(4, Resources.stringTable.getEncodedTable(8)));
	}
	protected final void initCommands() {
		dispatchCommand(new MenuItem(0, Resources.stringTable.getEncodedTable(8)), 0);
		
		dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(1)), 1);	
		
		setCommand(new MenuItem(1, null));
	}
	public final void handleCommand(MenuItem item) {
		
		switch (item.getId()) {
			case 0:
					// Builds the form and shows the menu it provides, not the form itself.
					CommandForm cForm = new CommandForm(null, this, this, false);
					this.owner.setScreen(cForm.getMenu());
				return;
			case 1: {
				// Reads the index field of the selected item, which holds the id set in loadItems.
				switch (this.itemList.getSelectedItem().index) {
					case 0:
						// With exactly one book, this goes straight to the chapter screen.
						// Otherwise a CategoryScreen opens in mode 1, or mode 2 for search.
						if (BookIndex.getInstance().count == 1) {
							Application.appViewer.setScreen(ChapterScreen.getInstance());
						} else {
							Application.appViewer.setScreen(new CategoryScreen(1));
						}
						return;
					case 1:
						if (BookIndex.getInstance().count == 1) {
							// The form is given the shared MainMenu instance, which need not be
							// this object.
							SearchForm searchForm = new SearchForm(MainMenu.getInstance(), -1, null);
							this.owner.setScreen(searchForm);
						} else {
							this.owner.setScreen(new CategoryScreen(2));
						}
						return;
					case 2:
						this.owner.setScreen(new CompassScreen(this));
						return;
					case 3:
						this.owner.setScreen(new AboutScreen());
						return;
					
					// Exit opens a CommandForm only when sizeMode is 1 or 2; other modes do
					// nothing.
					case 4: // exit
						// Fetched on every exit press but only passed on in sizeMode 2.
						short[] exit = Resources.stringTable.getEncodedTable(11);
						if (ConfigStore.sizeMode == 1) {
							this.owner.setScreen(new CommandForm(null, this, this, false).getMenu());
						} else if (ConfigStore.sizeMode == 2) {
							this.owner.setScreen(new CommandForm(null, this, this, exit, 185, false).getMenu());
						}
					return;
				}
			}
		}
	}
	public final void onComplete() {
		Application.quitApp();
	}
}

package unnamed;

import java.util.Vector;

/**
 * Chooses one of a field's values from a list, with the field's value selected. Choosing one
 * hands it to the field (an InfoPanel takes it as its selection) and returns to the form.
 */
public final class LookupScreen extends MenuScreen {
	private final BaseScreen parent;
	private final ListItem field;
	private final Vector items;
	private final int selectedId;

	public LookupScreen(BaseScreen parent, ListItem field, Vector items, int selectedId) {
		super(null);
		this.parent = parent;
		this.field = field;
		this.items = items;
		this.selectedId = selectedId;
	}

	protected void loadItems(ListView list) {
		for (int i = 0; items != null && i < items.size(); i++) {
			ListViewItem item = (ListViewItem) items.elementAt(i);
			list.addItem(item);
			if (item.index == selectedId) {
				list.setSelectedIndex(i);
			}
		}
	}

	protected void initCommands() {
		dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(13)), 0);
		MenuItem select = new MenuItem(2, Resources.stringTable.getEncodedTable(1));
		dispatchCommand(select, 1);
		setCommand(select);
	}

	public void handleCommand(MenuItem item) {
		ListViewItem chosen = itemList.getSelectedItem();
		if (item.getId() == 2 && chosen != null && field instanceof InfoPanel) {
			((InfoPanel) field).setSelection(chosen.index, chosen.text);
		}
		owner.setScreen(parent);
	}
}

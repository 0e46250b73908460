package unnamed;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The countries of the qibla city list, in the order of the sections of /qi/ci.i; their names,
 * one a line, are in /qi/countries.txt. Choosing one opens its cities.
 */
public final class CountryScreen extends MenuScreen {
	private final CompassScreen compass;

	public CountryScreen(CompassScreen compass) {
		super(null);
		this.compass = compass;
	}

	protected void loadItems(ListView list) {
		StringBuffer name = new StringBuffer();
		try {
			Reader in = new InputStreamReader(getClass().getResourceAsStream("/qi/countries.txt"), "UTF-8");
			for (int c; (c = in.read()) != -1;) {
				if (c == '\n') {
					list.addItem(new ListViewItem(list.getItemCount(), name.toString()));
					name.setLength(0);
				} else {
					name.append((char) c);
				}
			}
			in.close();
		} catch (Exception e) {
		}
		list.setSelectedIndex(Settings.getInstance().countryIndex);
	}

	protected void initCommands() {
		dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(13)), 0);
		MenuItem select = new MenuItem(2, Resources.stringTable.getEncodedTable(1));
		dispatchCommand(select, 1);
		setCommand(select);
	}

	public void handleCommand(MenuItem item) {
		if (item.getId() == 1) {
			owner.setScreen(compass);
		} else if (itemList.getItemCount() > 0) {
			owner.setScreen(new DictionaryScreen(this, compass, itemList.getSelectedItem().index));
		}
	}
}

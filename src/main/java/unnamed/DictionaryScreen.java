/*
 * Lists the places in one section of the bundled resource /qi/ci.i and, when one is confirmed,
 * saves it to Settings and moves on to the next screen. The resource holds sections one after
 * another, each a packed count followed by that many name, latitude and longitude strings.
 * loadItems skips whole sections to reach the one numbered by dictionaryIndex. Rows and the
 * entries vector share positions, so handleCommand maps the selected row straight back to its
 * entry.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.app.AppScreen;

public final class DictionaryScreen extends MenuScreen {    
  private final AppScreen parent;

  private Vector entries;
  /**
   * Static, so every instance shares it: each constructor call overwrites it, and loadItems and
   * handleCommand read it later.
   */
  private static int dictionaryIndex;
  private final CompassScreen nextScreen;

  public DictionaryScreen(AppScreen parent, CompassScreen next, int index) {
    super(null);
    dictionaryIndex = index;
    this.parent = parent;
    this.nextScreen = next;
  }

	protected final void loadItems(ListView list) {
		InputStream in = this.getClass().getResourceAsStream("/qi/ci.i");

		DataInputStream dataInput = new DataInputStream(in);
		try {

			// skip the preceding sections
			for (int i = 0; i < dictionaryIndex; i++) {
				// Packed strings have no fixed length, so a skipped section must be read record by
				// record, three strings each, to keep the stream aligned.
				int numberOfCountries = StreamUtils.readPackedInt(dataInput);

				for (int j = 0; j < numberOfCountries; j++) {
					StreamUtils.readPackedString(dataInput);
					StreamUtils.readPackedString(dataInput);
					StreamUtils.readPackedString(dataInput);
				}
			}

			// entries of the selected section
			int numberOfEntries = StreamUtils.readPackedInt(dataInput);

			entries = new Vector();
			for (int i = 0; i < numberOfEntries; i++) {

				StringBuffer nameText = null; String cityName = null;
				StringBuffer latText = null; String latStr = null;
				StringBuffer lonText = null; String lonStr = null;
				// When Double.parseDouble fails, all three strings of the record have already been
				// read, so the next record still starts in place; the bad record just gets no row.
				try{
					nameText = StreamUtils.readPackedString(dataInput);
					cityName = nameText.toString();

					latText = StreamUtils.readPackedString(dataInput);
					latStr = latText.toString();

					lonText = StreamUtils.readPackedString(dataInput);
					lonStr = lonText.toString();

					CityEntry entry = new CityEntry(this, cityName,
						Double.parseDouble(latStr),
						Double.parseDouble(lonStr));

					entries.addElement(entry);
					// The row's index is the entry's place in entries, which leaves out malformed ones.
					list.addItem(new ListViewItem(entries.size() - 1, entry.cityName));
				} catch(Exception exc) {
					System.out.println(">> error...");
					System.out.println(nameText);
					System.out.println(latText);
					System.out.println(lonText);
				}

			}
		} catch (IOException e) {
		} finally {
			try {
				dataInput.close();
				in.close();
			} catch (IOException ignored) {}

		}

		// Preselects the saved place only when this screen shows the section it was saved from,
		// because cityIndex is a position within that section's list.
		if (dictionaryIndex == Settings.getInstance().countryIndex) { // same category !
			list.setSelectedIndex(Settings.getInstance().cityIndex);
		}
	}
  /**
   * Build UI
  */
  protected final void initCommands() {
    // Ids 1 and 2 match the cases in handleCommand: 1 goes back to the parent screen, 2 saves the
    // selection and continues.
    dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(13)), 0);
    dispatchCommand(new MenuItem(2, Resources.stringTable.getEncodedTable(1)), 1);

    setCommand(new MenuItem(2,null));
  }
	public final void handleCommand(MenuItem cmd) {
		ListViewItem selected = itemList.getSelectedItem();

		switch (cmd.getId()) {

			case 1:
				owner.setScreen(this.parent);
		return;

			case 2:
				Settings settings = Settings.getInstance();
				// The section index and entry position are stored in countryIndex and cityIndex;
				// loadEntries reads them back to preselect.
				settings.countryIndex = dictionaryIndex;
				settings.cityIndex = selected.index;
				CityEntry entry = (CityEntry) entries.elementAt(selected.index);
				settings.cityName = entry.cityName;

				settings.latitude = entry.latitude;
				settings.longitude = entry.longitude;
				settings.save();

				owner.setScreen(this.nextScreen);
		break;
		}
	}
}

package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Browses the memory card for a folder: first its roots, then the folders of the one opened, with
 * a row back up at the top. Opening a row lists it on a worker thread; choosing hands the folder
 * shown, as a URL ending in '/', to the file item and returns to the form.
 */
public final class FileBrowserScreen extends MenuScreen {
	private static final String FILE = "file:///";
	private static final String UP = "..";

	/** The rows shown, each with the folder it names. */
	final Rows fileList = new Rows();
	private final BaseScreen parent;
	private final FileItem target;
	private final int mode;
	/** The folder listed, or null for the roots. */
	private String folder;
	private Vector listing = new Vector();

	public FileBrowserScreen(BaseScreen parent, FileItem target, String startPath, int mode) {
		super(null);
		this.parent = parent;
		this.target = target;
		this.mode = mode;
		new Thread(new SetFlagTask(this)).start();
	}

	protected void loadItems(ListView list) {
		for (int i = 0; i < listing.size(); i++) {
			String path = (String) listing.elementAt(i);
			// Names are Latin: they stand in a raw run between ^ marks.
			String name = path == UP ? UP : path.substring(path.lastIndexOf('/', path.length() - 2) + 1);
			list.addItem(new Entry(i, "^" + name + "^", path));
		}
	}

	protected void initCommands() {
		dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(13)), 0);
		MenuItem open = new MenuItem(2, Resources.stringTable.getEncodedTable(1));
		dispatchCommand(open, 1);
		dispatchCommand(new MenuItem(3, Resources.stringTable.getEncodedTable(19)), 1);
		setCommand(open);
	}

	public void handleCommand(MenuItem item) {
		switch (item.getId()) {
			case 2:
				if (fileList.getSelectedEntry() != null) {
					new Thread(new SetValueTask(this)).start();
				}
				return;
			case 3:
				if (folder != null) {
					target.setSelection(mode, folder);
				}
			default:
				owner.setScreen(parent);
		}
	}

	/** Lists the folder shown; with repaint set, shows the new rows. */
	static void refreshDirectory(FileBrowserScreen screen, boolean repaint) {
		Vector listing = new Vector();
		try {
			if (screen.folder == null) {
				for (Enumeration roots = FileSystemRegistry.listRoots(); roots.hasMoreElements();) {
					listing.addElement(FILE + roots.nextElement());
				}
			} else {
				listing.addElement(UP);
				FileConnection connection = (FileConnection) Connector.open(screen.folder);
				for (Enumeration names = connection.list(); names.hasMoreElements();) {
					String name = (String) names.nextElement();
					if (name.endsWith("/")) {
						listing.addElement(screen.folder + name);
					}
				}
				connection.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		screen.listing = listing;
		if (repaint && screen.itemList != null) {
			screen.reloadItems();
		}
	}

	/** Shows the folder at path; ".." goes up, from a root to the list of roots. */
	static void navigateTo(FileBrowserScreen screen, String path) {
		if (path == UP) {
			int cut = screen.folder.lastIndexOf('/', screen.folder.length() - 2);
			screen.folder = cut < FILE.length() ? null : screen.folder.substring(0, cut + 1);
		} else {
			screen.folder = path;
		}
		refreshDirectory(screen, true);
	}

	/** A row of the browser. */
	static final class Entry extends ListViewItem {
		final String path;

		Entry(int index, String name, String path) {
			super(index, name);
			this.path = path;
		}
	}

	/** The browser's rows, by the selection of its list. */
	final class Rows {
		Entry getSelectedEntry() {
			return (Entry) itemList.getSelectedItem();
		}
	}
}

package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sama.framework.app.ConfigStore;

/**
 * This class manages a collection of labels, each with a numeric identifier
 * and a text.
 */
public final class Labels {
	private Vector labels = new Vector();
	/**
	 * Next id to hand out. It is persisted and never lowered, so removed ids are not reused.
	 */
	private int nextId;
	private static Labels _instance = null;
	
	public static Labels getInstance() {
		if (_instance == null) {
			_instance = new Labels();
		}
		return _instance;
	}
	
	/** Instantiates a new collection of labels. */
	public Labels() {
		// Load the label collection from the database
		try {
			// Record layout: nextId, count, then a code and a string per label. If the read fails,
			// the labels read so far stay and nextId keeps its last value (0 if none).
			DataInputStream in = ConfigStore.openReader("_bl");
			nextId = in.readInt();
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				labels.addElement(new ListEntry(this, in.readInt(), StreamUtils.readCharString(in).toString()));
			}
		}
		catch (Exception ignored) {
		}
	}
	
	/** Returns all the labels stored in the collection. */
	public final Vector getLabels() {
		return labels;
	}
	
	/** Adds a new label with the given text to the list of labels. */
	public final void addLabel(final String label) {
		// Ids only grow, so each new label gets a code above all earlier ones.
		ListEntry entry = new ListEntry(this, nextId, label);
		labels.addElement(entry);
		nextId++;
		save();
	}
	
	/** Changes the text of a label given its identifier. */
	public final boolean renameLabel(final int id, final String label) {
		// Only the first label with this code is renamed. With no match, nothing is saved and
		// false is returned.
		boolean labelFound = false;
		for (int i = 0; i < labels.size(); i++) {
			ListEntry entry = (ListEntry) labels.elementAt(i);
			if (entry.code == id) {
				entry.text = label;
				labelFound = true;
				save();
				break;
			}
		}
		return labelFound;
	}
	
	/** Saves the collection by storing it to the database. */
	private void save() {
		// Store the label collection to the database
		try {
			DataOutputStream out = ConfigStore.openWriter();
			out.writeInt(nextId);
			out.writeInt(labels.size());
			for (int i = 0; i < labels.size(); i++) {
				ListEntry entry = (ListEntry) labels.elementAt(i);
				out.writeInt(entry.code);
				StreamUtils.writePackedString(out, entry.text);
			}
			ConfigStore.saveWriter("_bl", out);
		}
		catch (Exception ignored) {
		}
	}
	
	/** Removes an entry from the label collection by its identifier. */
	public final void removeLabel(final int id) {
		// Only the first match is removed, and nothing is saved if no label has this code.
		for (int i = 0; i < labels.size(); i++) {
			ListEntry entry = (ListEntry) labels.elementAt(i);
			if (entry.code == id) {
				labels.removeElementAt(i);
				save();
				return;
			}
		}
	}
}

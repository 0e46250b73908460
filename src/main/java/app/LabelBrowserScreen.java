/*
 * Lists the stored labels with no create row, and for the selected label opens its bookmark
 * playlist, opens the rename screen or deletes it. Back returns to the screen given to the
 * constructor, not to the player.
 */
package app;

import java.util.Vector;

import sama.framework.app.AppScreen;
import unnamed.Bookmarks;
import unnamed.ListView;
import unnamed.Labels;
import unnamed.ListEntry;
import unnamed.ListViewItem;
import unnamed.MenuItem;

public final class LabelBrowserScreen extends LabelPickerScreen {
	private final AppScreen backState;

	public LabelBrowserScreen(PlaybackScreen player, AppScreen backState) {
		// The -1 and null position values are only read by the base class when it files a
		// bookmark, and this class replaces that command handling.
		super(player, -1, -1, -1, null, null);
		this.backState = backState;
	}
	
	/**
	 * No create row with index -1 is added here, so each row index is a real label code.
	 */
	protected final void loadItems(ListView list) {
		Vector labels = Labels.getInstance().getLabels();
		for (int i = 0; i < labels.size(); i++) {
			ListEntry entry = (ListEntry) labels.elementAt(i);
			addItem(new ListViewItem(entry.code, entry.text));
		}
	}
	
	public final void handleCommand(MenuItem command) {
		ChapterScreen chapterScreen = ChapterScreen.getInstance();
		Bookmarks bookmarks = Bookmarks.getInstance();
		ListViewItem item = itemList.getSelectedItem();
		switch (command.getId()) {
			case 0:
				owner.setScreen(backState);
				break;
			case 1:
				// Opening a playlist needs a selected row, so on an empty list the command does
				// nothing.
				if (itemList.getItemCount() == 0) {
					return;
				}
				PlaylistScreen playlistScreen = new PlaylistScreen(item.index, chapterScreen.getCategoryIndex(), this, player);
				owner.setScreen(playlistScreen);
				break;
			case 3:
				LabelEditScreen editScreen = new LabelEditScreen(this, item.text);
				owner.setScreen(editScreen);
				break;
			case 4:
				Labels labels = Labels.getInstance();
				// A label is removed only if it has no bookmarks in the current chapter category;
				// a label with 2 bookmarks there gives size 2 and nothing changes.
				if (bookmarks.getBookmarks(item.index, chapterScreen.getCategoryIndex()).size() == 0) {
					labels.removeLabel(item.index);
					itemList.removeSelectedItem();
					if (!lowMemory) {
						itemList.updateLayout();
					}
					redraw();
				}
				break;
		}
	}
}

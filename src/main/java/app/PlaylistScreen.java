/*
 * Lists the bookmarks stored under one label and category, moves the player to a chosen bookmark,
 * or deletes one after confirmation. The label and category ids are kept in static fields that
 * prepare writes before the super constructor runs. Because they are static, every instance reads
 * the ids of the most recently built screen. Each row's index is its position in the entries
 * vector, which is how a selection maps back to a BookmarkEntry. Delete goes through a
 * ConfirmScreen with this screen as its Callback, and the actual removal happens in onComplete.
 */
package app;

import java.util.Vector;

import sama.framework.app.AppScreen;
import sama.framework.app.Callback;
import sama.framework.app.ConfirmScreen;
import unnamed.ArabicFontSmall;
import unnamed.BookmarkEntry;
import unnamed.Bookmarks;
import unnamed.ListView;
import unnamed.ListViewItem;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.Resources;

public final class PlaylistScreen extends MenuScreen implements Callback {
	/**
	 * Static so it can be set from prepare before the instance exists, and it is shared by all
	 * instances.
	 */
	private static int userId;
	private AppScreen returnState;
	private Vector entries;
	private PlaybackScreen player;
	private MenuItem deleteCommand;
	private MenuItem selectCommand;
    private static int itemId;

	public PlaylistScreen(int itemId, int userId, AppScreen parentState, PlaybackScreen playback) {
        super(prepare(itemId, userId));
		this.returnState = parentState;
		this.player = playback;
	}

	// Stores the ids before the super constructor runs.
	private static short[] prepare(int itemId, int userId) {
		short[] title = Resources.stringTable.getEncodedTable(22);
		PlaylistScreen.userId = userId;
		PlaylistScreen.itemId = itemId;
		return title;
	}

	protected final void initCommands() {
		super.initCommands();
		short[] deleteLabel = Resources.stringTable.getEncodedTable(20);
		short[] selectLabel = Resources.stringTable.getEncodedTable(33);
		deleteCommand = new MenuItem(4, deleteLabel);
		selectCommand = new MenuItem(5, selectLabel);
		dispatchCommand(backCommand, 0);
		dispatchCommand(selectCommand, 1);
		// Select is the default; delete is not added here but in refresh, and only when there are
		// rows.
		setCommand(selectCommand);
	}

	public final void refresh() {
		super.refresh();
		// Back stays on the left; the right side is offered again.
		resetMenu();
		dispatchCommand(selectCommand, 1);
		if (itemList.getItemCount() == 0) {
			return;
		}
		dispatchCommand(deleteCommand, 1);
	}

	protected final void loadItems(ListView list) {
		list.setDecorated(false);
		// The vector is kept so that a row index can be turned back into its bookmark in
		// handleCommand and onComplete.
		entries = Bookmarks.getInstance().getBookmarks(itemId, userId);
		ArabicFontSmall font = ArabicFontSmall.getInstance();
		for (int i = 0; i < entries.size(); i++) {
			BookmarkEntry bookmark = (BookmarkEntry) entries.elementAt(i);
			short[] labelText = font.parseShortBuffer(new StringBuffer(bookmark.title));
			// Row index i equals the bookmark's position in entries, so the third row has index 2
			// and maps to entries.elementAt(2).
			list.addItem(new ListViewItem(i, null, labelText, null));
		}
	}

	public final void handleCommand(MenuItem command) {
		switch (command.getId()) {
			case 1:
				owner.setScreen(returnState);
				break;
			case 4:
				// Nothing is removed yet; removal waits for the confirm screen to call onComplete.
				owner.setScreen(new ConfirmScreen(this, this));
				break;
			case 5:
				// Select stays offered on an empty list, where no row is selected.
				if (itemList.getItemCount() == 0) {
					break;
				}
				BookmarkEntry bookmark = (BookmarkEntry) entries.elementAt(itemList.getSelectedItem().index);
				// When no player was passed in, one is built at the bookmark's page using the
				// shared ChapterScreen and kept for later selections.
				if (player == null) {
					ChapterScreen chapterScreen = ChapterScreen.getInstance();
					player = new PlaybackScreen(chapterScreen, null, null, bookmark.page, false, 0, -1);
				}
				// This moves the player to the stored page, first index and scroll offset.
				player.dispatchTouch(bookmark.page, bookmark.firstIndex, bookmark.scrollOffset);
				break;
			default:
				break;
		}
	}

	/**
	 * Removes the bookmark from storage, then lists the rows again. The player's track list is
	 * refreshed only if a player exists.
	 */
	public final void onComplete() {
		// The bookmark is read before reloadItems, because reloading replaces entries and the row
		// indexes.
		BookmarkEntry bookmark = (BookmarkEntry) entries.elementAt(itemList.getSelectedItem().index);
		Bookmarks.getInstance().removeBookmark(itemId, userId, bookmark.id);
		// The rows are loaded again, so each keeps its entry's position.
		reloadItems();
		if (player != null) {
			player.refreshTrackList(false);
		}
		redraw();
	}
}

package unnamed;

import app.PlaybackScreen;
import sama.framework.app.AppScreen;

/**
 * Asks for the memory-card folder that holds the recitations; saving it starts the recitation.
 */
public final class SoundFolderScreen extends FormScreen {
	private final AppScreen application;
	private FileItem folderItem;
	
	/**
	 * In screenMode 1 the title comes from the inline array, otherwise from text resource 4.
	 */
	public SoundFolderScreen(final AppScreen app) {
		super((Resources.screenMode == 1 ? new short[] { 169, 75, 110, 164,
				108 } : Resources.stringTable.getEncodedTable(4)), (byte) 0);
		application = app;
	}
	
	protected final void buildLayout(final InputHost inputHost) {
		short[] label = new short[] { 169, 67, 156, 136, 168, 167, -2, 71, 122, 48, 130, -2, 91, 168, 49, 76, -2, 59, 168,
				51, -2, 115, 64, 157, 50 };
		if (Resources.screenMode == 1) {
			label = new short[] { 169, 137, 156, 48, 168, 131, -2, 71, 148, 74, 60, -2, 169, 75, 168, 115, 64, 169,
					159, -2, 32 };
		}
		// The item starts with the current soundFolder setting, and its path becomes the new
		// soundFolder on action 2.
		folderItem = new FileItem(inputHost, "/gfx/i_su.png", label, Settings.getInstance().soundFolder);
		
		inputHost.addItem(folderItem);
	}
	
	/**
	 * Stores the chosen path on command 2, then returns to the owning screen.
	 */
	public final void handleCommand(final MenuItem action) {
		switch (action.getId()) {
			// Only action 2 stores anything. Every action ends by returning to the application
			// screen.
			case 2:
				final Settings s = Settings.getInstance();
				s.soundFolder = folderItem.path;
				s.save();
				// Action 2 requires the owning screen to be a PlaybackScreen, or the cast throws.
				final PlaybackScreen playbackScreen = (PlaybackScreen) application;
				playbackScreen.startLoading();
			
			default:
				break;
		}
		owner.setScreen(application);
	}
	
	protected final void buildMenu() {
		dispatchCommand(new MenuItem(0, Resources.stringTable.getEncodedTable(12), "/gfx/op.bin"), 1);
		dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(13), "/gfx/ret.bin"), 0);
		dispatchCommand(new MenuItem(2, Resources.stringTable.getEncodedTable(19)), 1);
	}
}

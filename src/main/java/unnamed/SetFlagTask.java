/*
 * Runnable that refreshes the given file browser's directory, passing true.
 */
package unnamed;

final class SetFlagTask implements Runnable {

	private final FileBrowserScreen screen;
	SetFlagTask(FileBrowserScreen screen) {
		this.screen = screen;
	}
	
	public final void run() {
		FileBrowserScreen.refreshDirectory(this.screen, true);		
	}
}

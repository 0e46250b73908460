/*
 * Runnable that navigates the given file browser to its list's selected entry path.
 */
package unnamed;

final class SetValueTask implements Runnable {
	private final FileBrowserScreen screen;
	SetValueTask(FileBrowserScreen screen) {
		this.screen = screen;
	}
	
	public final void run() {
		FileBrowserScreen.navigateTo(this.screen, this.screen.fileList.getSelectedEntry().path);		
	}
}

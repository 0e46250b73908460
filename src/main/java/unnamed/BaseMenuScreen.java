package unnamed;

/**
 * MenuScreen is a helper class for displaying and controls the 
 * menu commands which are assigned to a specific screen.
 */
public abstract class BaseMenuScreen {

	/**
	 * Stays null until the first dispatchCommand creates it.
	 */
	protected ActionBar menu = null;

	/**
	 * Sets the given menuItem as right or left command to the screen.
	 * 
	 * @param menuItem the desired command to register
	 * @param side the placement of the desired command (0 for left, anything else for right)
	 */
	public final void dispatchCommand(MenuItem menuItem, int side) {
		if (menu == null) {
			// Subclasses must also be AppScreen, or this cast throws.
			menu = new ActionBar((sama.framework.app.AppScreen) this);
		}
		if (side == 0) {
			menu.addLeftCommand(menuItem);
		} else {
			menu.addRightCommand(menuItem);
		}
	}

	public final void resetMenu() {
		// Clears only the right commands. Before any dispatchCommand there are none to clear.
		if (menu != null)
			menu.clearRightCommands();
	}
	
	public final void disposeMenu() {
		// The next dispatchCommand builds a fresh bar with no commands.
		this.menu = null;
	}

	/**
	 * Handler for assigned commands for the current screen.
	 * The implemented method for this abstract class should handle any MenuItem introduced by dispatchCommand method.
	 * 
	 * @param item selected item from the command captured by the screen.
	 */
	public abstract void handleCommand(MenuItem item);
}

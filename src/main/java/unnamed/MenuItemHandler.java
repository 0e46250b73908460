package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Implemented by items that draw themselves and handle their own keys, commands and pointer input.
 */
public interface MenuItemHandler {
	/** Draws the item. */
	public void paintItem(Graphics g, int y, int x, int width, boolean selected);
	
	/** Handles a key code. */
	public boolean handleKey(int keyCode, boolean repeated);
	
	/** Handles a menu command. */
	public void handleAction(MenuItem item);
	
	/** Handles pointer input. */
	public boolean handlePointer(int x, int y);
	
}

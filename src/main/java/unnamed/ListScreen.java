package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * List whose cursor wraps to the top after the last item.
 */
public final class ListScreen extends TreeList{
	
	public ListScreen(Graphics g, Rect rect) {
		super(g, rect, null, null);
	}
	protected final void onShow() {
	}
	/**
	 * Only Down wraps. Wrapping resets scroll to 0 together with the cursor. Up stops at the first item.
	 */
	protected final void handleNav(boolean vert, int mode) {
		/** Moves the cursor; moving down past the last item wraps to the top */		
		switch (mode) {
			case 1: // Up
				if (cursor > 0)
					cursor--;
				break;

			case 2: // Down
				if (cursor < items.size() - 1) {
					cursor++;
					return;
				}
				firstVisible = 0;
				cursor = 0;						
				return;
		}
	}	
}

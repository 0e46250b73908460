package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

/**
 * Vertical list of widgets with one selected item, scrolled so that only firstVisible to
 * lastVisible are laid out and painted.
 */
public final class ItemListMenu extends Widget {
	private static int backgroundColor = 0xF4F3F3;
	public static int highlightColor = 0xD98543;
	private static int itemHeight = 40;
	private Vector items;
	private int selectedIndex;
	private int firstVisible;
	private int lastVisible;
	public static int pageSize = 1;
	
	public final void updateState() {
		Graphics g = getGraphics();
		
		// Paint the widget view background
		g.setColor(backgroundColor);
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		
		// Paint each visible item
		layoutItems();
		// lastVisible is only valid after layoutItems, which runs just above.
		for (int i = firstVisible; i <= lastVisible; i++) {
			Widget item = (Widget) items.elementAt(i);
			item.setGraphics(g);
			item.updateState();
		}
	}
	
	/**
	 * Items are stacked from firstVisible downward, one pixel apart. Items before firstVisible are
	 * not repositioned.
	 */
	private void layoutItems() {
		int bottom = bounds.y + 1;
		lastVisible = items.size() - 1;
		for (int i = firstVisible; i < items.size(); i++) {
			// Get next item from collection
			Widget item = (Widget) items.elementAt(i);
			
			// Position and size item to available area
			item.setBounds(bounds.x + 1, bottom, bounds.width - 2);
			
			// Move next item layout area to bottom of this item's view
			// boundary, excluding divider heights on top or bottom
			if (!(item instanceof EmptyWidget)) {
				// Empty widgets do not advance bottom, so the next item takes
				// the same position.
				bottom += item.getHeight() + 1;
			}
			
			// Exclude items which are falling outside the parent's bounds
			if (bottom > bounds.y + bounds.height - 1) {
				// The item that overflows is excluded. If even the first item does not fit,
				// lastVisible ends up at firstVisible - 1 and nothing is painted.
				lastVisible = i - 1;
				return;
			}
		}
	}
	
	/**
	 * selectedIndex must refer to an existing item.
	 */
	public final void hide() {
		((Widget) items.elementAt(selectedIndex)).hide();
		super.hide();
	}
	
	public final void show() {
		if (items.size() == 0) return;
		((Widget) items.elementAt(selectedIndex)).show();
		super.show();
	}
	
	public final boolean handleKey(int key, boolean pressed) {
		// Allow parent to select first
		if (super.handleKey(key, pressed)) {
			
			return true;
		}
		
		// Give MenuItem first chance to handle the event
		if (((Widget) items.elementAt(selectedIndex)).handleKey(key, pressed)) {
			// For text and number fields, a key the item handled is still reported as
			// unhandled to the caller.
			if ((items.elementAt(selectedIndex) instanceof TextInputField)
					|| (items.elementAt(selectedIndex) instanceof NumberInput)) {
				
				return false;
			}
			
			return true;
		}
		
		int oldSelected = selectedIndex;
		int oldFirstVisible = firstVisible;
		switch (key) {
			
			// Key -1 moves the selection up and -2 moves it down. Both keep the selection inside
			// the visible window.
			case -1:
				if (selectedIndex == 0) return true;
				hide();
				// Invisible items are skipped, but the loop never goes past index 0.
				do {
					selectedIndex--;
					if (selectedIndex < firstVisible) {
						firstVisible--;
					}
				}
				while (selectedIndex > 0 && !((Widget) items.elementAt(selectedIndex)).visible);
				// The window scrolls up one row at a time until the selection is inside it.
				while (true) {
					layoutItems();
					if (selectedIndex < firstVisible) {
						if (firstVisible > 0) {
							firstVisible--;
						}
						else {
							break;
						}
					}
					else {
						break;
					}
				}
				
				// No visible item found, restore the previous selection
				if (!((Widget) items.elementAt(selectedIndex)).visible) {
					selectedIndex = oldSelected;
					firstVisible = oldFirstVisible;
					layoutItems();
				}
				
				// A divider can't stay selected, step up past it (down when it is the first item)
				if ((items.elementAt(selectedIndex) instanceof EmptyWidget)) {
					// An empty widget cannot stay selected. This recursive step repaints as well, so
					// the state is painted again below.
					handleKey(selectedIndex > 0 ? -1 : -2, pressed);
				}
				
				// Paint the updated state buttons
				show();
				updateState();
				AppCanvas.flushCanvas();
				return true;
			
			case -2:
				// Already on the last item, so nothing moves.
				if (items.size() == selectedIndex + 1) {
					
					return true;
				}
				layoutItems();
				hide();
				do {
					selectedIndex++;
					// Each step past lastVisible scrolls the window down one row.
					if (selectedIndex > lastVisible) {
						firstVisible++;
					}
				}
				while (selectedIndex < items.size() - 1
						&& !((Widget) items.elementAt(selectedIndex)).visible);
				// Layout is rerun after each scroll, because lastVisible depends on item heights.
				while (true) {
					layoutItems();
					if (selectedIndex > lastVisible && lastVisible < items.size()) {
						firstVisible++;
					}
					else {
						
						break;
					}
				}
				
				// No visible item found, restore the previous selection
				if (!((Widget) items.elementAt(selectedIndex)).visible) {
					selectedIndex = oldSelected;
					firstVisible = oldFirstVisible;
					layoutItems();
				}
				show();
				updateState();
				AppCanvas.flushCanvas();
				return true;
		}
		// Reached only for keys other than -1 and -2, after the selected item declined them above.
		return ((Widget) items.elementAt(selectedIndex)).handleKey(key, pressed);
	}
	
	public final boolean onPointer(int x, int y) {
		// Handle the currently selected item first
		if (((Widget) items.elementAt(selectedIndex)).onPointer(x, y)) {
			// A repaint is skipped for text and number fields.
			if (!(((items.elementAt(selectedIndex) instanceof TextInputField) || (items.elementAt(selectedIndex) instanceof NumberInput)))) {
				updateState();
				AppCanvas.flushCanvas();
			}
			
			return true;
		}
		
		// Otherwise, look for selectable items
		if (x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height) {
			// Take a Copy of localized coordinates which is relative from the
			// widget's top-left bound
			int ox = x - bounds.x, oy = y - bounds.y;
			
			// Search for an item at the specified location
			for (int i = firstVisible; i <= lastVisible; i++) {
				// Get next candidate item from collection
				Widget item = (Widget) items.elementAt(i);
				if (!item.visible) {
					continue;
				}
				
				// Select item if the location is contained in its boundary
				if (item.bounds.contains(x, y)) {
					
					// Should change selected item?
					if (selectedIndex != i) {
						
						// Hide the button view and update the widget focus
						((Widget) items.elementAt(selectedIndex)).hide();
						// When selection changes, the old item is hidden before the new one is
						// shown. The pointer is then forwarded in screen coordinates.
						selectedIndex = i;
						
						// Show the button view and send pointer event, again
						// passing the original coordinates
						((Widget) items.elementAt(selectedIndex)).show();
						((Widget) items.elementAt(selectedIndex)).onPointer(ox + bounds.x, oy + bounds.y);
						
						// Update the display graphics and flush them
						updateState();
						AppCanvas.flushCanvas();
					}
					else {
						((Widget) items.elementAt(selectedIndex)).onPointer(ox + bounds.x, oy + bounds.y);
					}
					return true;
				}
			}
		}
		return false;
	}
	
}

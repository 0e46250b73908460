/*
 * List view that paints a window of pageSize rows from items, with a highlight bar behind the
 * selected row, and moves the selection one row at a time. visibleItems caches the items shown
 * from firstVisible on; moveDown and moveUp shift that cache by one when the selection leaves the
 * window, and rebuild it through refreshItems when the selection wraps. An empty list shows a
 * fixed message when showEmpty is set, and the scroll bar is painted only while searching or with
 * search text present.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollable list view with item selection.
 */
public final class ScrollList extends ListView
{
	public ScrollList(Graphics gfx, Rect area, Skin skin)
	{
		super(gfx, area, skin, null, null, null);
	}

	public final void paintList(Graphics gfx)
	{
		// Rebuilds the visible cache before painting when it has been flagged.
		if (needsRefresh)
			refreshItems();
		gfx.setColor(backgroundColor);
		bounds.fill(gfx);
		boolean scrolling = scrollDelta != 0;
		if (displayCount == 0)
		{
			if (showEmpty)
			{
				short[] emptyText = Resources.stringTable.getEncodedTable(16);
				skin.setColorScheme(colorIndex);
				skin.drawCompactSelected(gfx, bounds.y + 10, bounds.x + bounds.width / 2, emptyText);
			}
		}
		else
		{
			// scrollDelta shifts bounds only for this paint; the shift is undone after the rows
			// are drawn.
			if (scrolling)
				bounds.y += scrollDelta;
			// The highlight sits selectedIndex - firstVisible rows below the top.
			Rect highlight = new Rect(bounds.x, bounds.y + (selectedIndex - firstVisible) * itemHeight,
									  bounds.width, itemHeight);
			gfx.setColor(selectedColor);
			highlight.fill(gfx);
			gfx.setColor(outlineColor);
			gfx.drawLine(highlight.x, highlight.y, highlight.getRight(), highlight.y);
			gfx.drawLine(highlight.x, highlight.getBottom(), highlight.getRight(), highlight.getBottom());
			for (int i = 0; i < displayCount; i++)
			{
				ListViewItem item = visibleItems[i];
				// The last limits passed are the unshifted top and bottom of the list area.
				item.paint(gfx, textScheme, bounds.x + bounds.width, bounds.x,
						   bounds.y + i * itemHeight, 0,
						   bounds.y - scrollDelta, bounds.getBottom() - scrollDelta, itemHeight);
			}
			if (scrolling)
				bounds.y -= scrollDelta;
			else
				clampOffset();
		}
		if (searching || searchText.length() > 0)
		{
			if (scrollBar != null)
				scrollBar.paint(gfx);
		}
	}

	public final void moveDown(boolean wraparound)
	{
		if (items.size() == 0)
			return;
		// Down from the last item wraps to the first and rebuilds the window.
		if (selectedIndex == items.size() - 1)
		{
			firstVisible = 0;
			selectedIndex = 0;
			refreshItems();
			return;
		}
		// While there is room in the window, only the selection moves.
		if (selectedIndex - firstVisible < pageSize - 1)
		{
			if (selectedIndex < items.size() - 1)
				selectedIndex++;
			return;
		}
		// The window slides by one: with pageSize 5, firstVisible 0 and selection 4, the selection
		// becomes 5, firstVisible 1, and the cache shifts left with item 5 added at the end.
		selectedIndex++;
		firstVisible++;
		for (int i = 0; i < pageSize - 1; i++)
			visibleItems[i] = visibleItems[i + 1];
		visibleItems[pageSize - 1] = (ListViewItem)items.elementAt(selectedIndex);
	}

	public final void moveUp(boolean wraparound)
	{
		if (items.size() == 0)
			return;
		// A selection below the window top just moves up.
		if (selectedIndex > firstVisible)
		{
			selectedIndex--;
			return;
		}
		if (selectedIndex == 0)
		{
			// Moving up from the first item wraps to the last, with the window ending on it. For
			// 12 items and 5 visible, firstVisible becomes 7.
			firstVisible = items.size() - pageSize;
			if (firstVisible < 0)
				firstVisible = 0;
			selectedIndex = items.size() - 1;
			refreshItems();
			return;
		}
		// Slides the window up by one and puts the newly selected item at the top of the cache.
		selectedIndex--;
		firstVisible--;
		for (int i = pageSize - 1; i > 0; i--)
			visibleItems[i] = visibleItems[i - 1];
		visibleItems[0] = (ListViewItem)items.elementAt(selectedIndex);
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollable list view with item selection.
 */
public final class ScrollList extends ListBase
{
	public ScrollList(Graphics gfx, Rect area, ArabicFont skin)
	{
		super(gfx, area, skin, null, null, null);
	}

	public final void paintList(Graphics gfx)
	{
		if (needsRefresh)
			rebuildVisible();
		gfx.setColor(backgroundColor);
		bounds.fill(gfx);
		boolean scrolling = scrollDelta != 0;
		if (itemCount == 0)
		{
			if (showEmpty)
			{
				short[] emptyText = Settings.resources.getText(16);
				skin.setColorScheme(colorIndex);
				skin.drawCompactSelected(gfx, bounds.y + 10, bounds.x + bounds.width / 2, emptyText);
			}
		}
		else
		{
			// bounds.y is shifted by scrollDelta only while painting and then restored.
			// clampOffset runs only when not scrolling.
			if (scrolling)
				bounds.y += scrollDelta;
			// The highlight sits selectedIndex - topIndex rows below the top.
			Rect highlight = new Rect(bounds.x, bounds.y + (selectedIndex - topIndex) * rowHeight,
									  bounds.width, rowHeight);
			gfx.setColor(selectedColor);
			highlight.fill(gfx);
			gfx.setColor(lineColor);
			gfx.drawLine(highlight.x, highlight.y, highlight.getRight(), highlight.y);
			gfx.drawLine(highlight.x, highlight.getBottom(), highlight.getRight(), highlight.getBottom());
			for (int i = 0; i < itemCount; i++)
			{
				ListViewItem item = visibleItems[i];
				item.paint(gfx, columnWidth, bounds.x + bounds.width, bounds.x,
						   bounds.y + i * rowHeight, 0,
						   bounds.y - scrollDelta, bounds.getBottom() - scrollDelta, rowHeight);
			}
			if (scrolling)
				bounds.y -= scrollDelta;
			else
				clampOffset();
		}
		// The scroll bar is drawn only while searching or when search text is present.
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
		// Moving down from the last item wraps to the first and rebuilds the visible window.
		if (selectedIndex == items.size() - 1)
		{
			topIndex = 0;
			selectedIndex = 0;
			rebuildVisible();
			return;
		}
		if (selectedIndex - topIndex < visibleCount - 1)
		{
			if (selectedIndex < items.size() - 1)
				selectedIndex++;
			return;
		}
		// The window slides down one row: entries shift up and the new selection fills the last
		// slot.
		selectedIndex++;
		topIndex++;
		for (int i = 0; i < visibleCount - 1; i++)
			visibleItems[i] = visibleItems[i + 1];
		visibleItems[visibleCount - 1] = (ListViewItem)items.elementAt(selectedIndex);
	}

	public final void moveUp(boolean wraparound)
	{
		if (items.size() == 0)
			return;
		if (selectedIndex > topIndex)
		{
			selectedIndex--;
			return;
		}
		if (selectedIndex == 0)
		{
			// Moving up from the first item wraps to the last, with the window ending on it. For
			// 12 items and 5 visible, topIndex becomes 7.
			topIndex = items.size() - visibleCount;
			if (topIndex < 0)
				topIndex = 0;
			selectedIndex = items.size() - 1;
			rebuildVisible();
			return;
		}
		selectedIndex--;
		topIndex--;
		for (int i = visibleCount - 1; i > 0; i--)
			visibleItems[i] = visibleItems[i - 1];
		visibleItems[0] = (ListViewItem)items.elementAt(selectedIndex);
	}
}

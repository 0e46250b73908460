/*
 * Shows a window of pageSize rows over the items Vector. visibleItems holds the ListItems drawn in
 * rows firstVisible onward. moveNext and movePrevious hide the old selection, move selectedIndex,
 * and either shift visibleItems by one or rebuild the window through refreshItems. They show the
 * new selection afterwards. paint draws the rows and then pushes the window position to the scroll
 * bar.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

public final class PagedInputHost extends InputHost {
    public PagedInputHost(final Graphics graphics, final Rect rect) {
        super(graphics, rect, null, null);
        this.items = new Vector<>();
        // Integer division, so a partial row is dropped: a 100-pixel height with 20-pixel rows
        // gives 5.
        this.pageSize = rect.height / rowHeight;
        this.visibleItems = new ListItem[this.pageSize];
    }

    public final void paint(final Graphics graphics) {
        // refreshItems runs before anything is drawn so that displayCount and visibleItems match
        // the current items.
        if (this.needsRefresh) {
            this.refreshItems();
        }
        graphics.setColor(this.backgroundColor);
        this.bounds.fill(graphics);
        if (this.displayCount == 0) {
            return;
        }
        for (int i = 0; i < this.displayCount; ++i) {
            final ListItem listItem = this.visibleItems[i];
            final int rowY = this.bounds.y + i * rowHeight;
            // In low memory the active row gets a filled highlight with top and bottom lines,
            // using the item's bounds moved to this row's y.
            if (Application.hasLowMemory && listItem.isActive()) {
                graphics.setColor(InputHost.highlightColor);
                final Rect rect = new Rect(listItem.bounds);
                rect.y = rowY;
                rect.fill(graphics);
                graphics.setColor(InputHost.outlineColor);
                graphics.drawLine(rect.x, rect.y, rect.getRight(), rect.y);
                graphics.drawLine(rect.x, rect.getBottom(), rect.getRight(), rect.getBottom());
            }
            listItem.paintAt(graphics, this.bounds.y + i * rowHeight, 0);
        }
        if (this.hasMoreBelow() && !Application.hasLowMemory) {
            // The indicator is drawn beside the selected row.
            graphics.drawImage(this.moreIndicator, this.bounds.x + 1, this.bounds.y + (this.selectedIndex - this.firstVisible) * rowHeight, Graphics.TOP | Graphics.LEFT);
        }
        this.updateScroll();
    }

    /**
     * There are three cases: from the last item it wraps to the top and rebuilds the window; below
     * the page's last row it only moves; on the last row it shifts visibleItems up one slot and
     * puts the new item in the bottom slot.
     */
    public final void moveNext(final boolean wrap) {
        ((ListItem) this.items.elementAt(this.selectedIndex)).hide();
        if (this.selectedIndex == this.items.size() - 1) {
            this.firstVisible = 0;
            this.selectedIndex = 0;
            this.refreshItems();
        }
        else if (this.selectedIndex - this.firstVisible < this.pageSize - 1) {
            ++this.selectedIndex;
        }
        else {
            ++this.selectedIndex;
            ++this.firstVisible;
            for (int i = 0; i < this.pageSize - 1; ++i) {
                this.visibleItems[i] = this.visibleItems[i + 1];
            }
            this.visibleItems[this.pageSize - 1] = (ListItem) this.items.elementAt(this.selectedIndex);
        }
        ((ListItem) this.items.elementAt(this.selectedIndex)).show();
    }

    public final void movePrevious(final boolean wrap) {
        ((ListItem) this.items.elementAt(this.selectedIndex)).hide();
        if (this.selectedIndex > this.firstVisible) {
            --this.selectedIndex;
        }
        else if (this.selectedIndex == 0) {
            // On wrap to the end, the last page is shown, clamped to 0: 12 items with pageSize 5
            // give firstVisible 7 and selectedIndex 11.
            this.firstVisible = this.items.size() - this.pageSize;
            if (this.firstVisible < 0) {
                this.firstVisible = 0;
            }
            this.selectedIndex = this.items.size() - 1;
            this.refreshItems();
        }
        else {
            --this.selectedIndex;
            --this.firstVisible;
            // The loop runs from the bottom upward so each slot is copied before it is
            // overwritten.
            for (int i = this.pageSize - 1; i > 0; --i) {
                this.visibleItems[i] = this.visibleItems[i - 1];
            }
            this.visibleItems[0] = (ListItem) this.items.elementAt(this.selectedIndex);
        }
        ((ListItem) this.items.elementAt(this.selectedIndex)).show();
    }

    /**
     * Reports firstVisible to firstVisible + pageSize as the visible range out of items.size()
     * with offset 0.
     */
    public final void updateScroll() {
        if (this.scrollBar == null) {
            return;
        }
        this.scrollBar.setScrollState(this.firstVisible, this.firstVisible + this.pageSize, this.items.size(), 0);
        this.scrollBar.updateState();
    }
}

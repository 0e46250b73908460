/*
 * Shows a list of ListItem rows inside the widget's bounds and scrolls it by key presses, by
 * pointer drags driven by a FlingTask thread, and by a short animation thread started in
 * startScrolling. It can also switch into an editing mode that works only on the EditableItem
 * rows. paint, tap hit-testing and canShowItem all walk rows from firstIndex with a running top,
 * while computeScrollY turns the same pair into an absolute pixel position for scroll limits and
 * the scroll bar. Editing starts with beginEdit, which places a cursor. activateCurrent then makes
 * keys and taps grow a selection, and takeSelectionList or endEdit leave editing. FlingTask
 * reaches the private scroll state through the static accessors at the end.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

/**
 * Vertical list of ListItem rows. The scroll position is kept as firstIndex plus scrollOffset, the
 * pixels of that item hidden above the top edge. In editing mode the arrow keys and taps move a
 * cursor or a growing selection across the EditableItem items only.
 */
public final class ItemListView extends Widget implements CancelCheck, Runnable {
    /**
     * Rows in display order. Rows are only ever appended here, so stored indices such as
     * selectedIndex, focusIndex and Selection.itemIndex keep pointing at the same rows.
     */
    private Vector items;

    /**
     * scrollUp keeps this at 0 or above. scrollDown can leave it equal to items.size() once the
     * offset has carried past the last row.
     */
    private int firstIndex = 0;
    /**
     * scrollUp keeps this at 0 or above, and scrollDown keeps it below the height of row
     * firstIndex. The setters and the FlingTask accessors write it without that normalizing.
     */
    private int scrollOffset;
    /**
     * When set, paint fills the bounds with color instead of copying the sprite image region.
     */
    private boolean fillBackground;
    private int color;
    /**
     * Set by enableReversed. It makes getHeight use the width, mirrors non-editable rows in paint,
     * remaps keys and makes drags read x instead of y.
     */
    private boolean reversed;
    /**
     * Pixels moved per scrolling key press. The field is static, so every instance shares it.
     */
    public static int scrollStep = 20;
    /**
     * Pointer position of the last press. pointerDragged does nothing until onPointer has set it.
     */
    private Point dragStart;
    /**
     * Drag distance along the scroll axis, read by FlingTask through dragDeltaOf. It is positive
     * for a downward drag, or for a leftward drag in reversed mode.
     */
    private float dragDelta;
    /**
     * scrollOffset as it was at the last press, read by FlingTask through savedOffsetOf.
     */
    private int savedOffset;
    /**
     * True only while waitForFling waits for the fling thread; FlingTask reads it through
     * isSuspended.
     */
    private boolean suspended;
    /**
     * True from beginFling until FlingTask calls stopFling. While set, further drags update
     * dragDelta instead of starting another thread.
     */
    private boolean flinging;
    /**
     * Stays 0 until invalidate is called, and updateScrollBar returns at once while it is 0.
     */
    private int ready;
    /**
     * -1 means not yet summed. getTotalHeight fills it on its first call and returns the stored
     * value afterwards.
     */
    private int cachedTotalHeight = -1;
    private Image spriteImage;
    /**
     * Built on the first updateScrollBar call after ready is set, and reused from then on.
     */
    private TextScrollBar scrollBar;
    /**
     * Set before the startScrolling thread starts and cleared when run() ends; stop() polls it.
     */
    private boolean threadRunning;
    /**
     * Set by stop() while it waits. isCancelled returns it to ProgressTimer.animate, which
     * receives this view.
     */
    private boolean stopRequested;

    /**
     * When true, paint refreshes the scroll bar after drawing, and run() returns without
     * animating.
     */
    public boolean closing;
    /**
     * True between a successful beginEdit and endEdit or takeSelectionList. While true, keys -1 to
     * -4 and taps go to the editable rows.
     */
    public boolean editing;
    /**
     * Row holding the cursor while directSelect is true. After activateCurrent it is the anchor
     * row where the selection began.
     */
    private int selectedIndex;
    /**
     * Row at the moving end of the selection after activateCurrent.
     */
    private int focusIndex;
    /**
     * Whether some EditableItem row lies after the current row. It is handed to the row's move
     * methods and recomputed whenever the current row changes.
     */
    private boolean hasNextSelectable;
    /**
     * Mirror of hasNextSelectable for rows before the current row.
     */
    private boolean hasPrevSelectable;
    /**
     * True after beginEdit, when keys and taps move a cursor. activateCurrent clears it, so they
     * extend a selection instead.
     */
    private boolean directSelect;


    /**
     * Starts empty. The image serves as the background source in paint and is passed on to the
     * scroll bar.
     */
    public ItemListView(Graphics graphics, Rect rect, Image image) {
        super(graphics, rect);
        this.spriteImage = image;
        this.items = new Vector();
    }

    /**
     * Only the first row added while the view is active gets show().
     */
    public final void addItem(ListItem listItem) {
        if (this.items.size() == 0 && this.isActive()) listItem.show();
        // EditableItem items keep their own bounds and are flagged embedded. Every other item is stretched
        // to the view's width and aligned to its left edge.
        if (listItem instanceof EditableItem) {
            EditableItem editableItem = (EditableItem)listItem;
            editableItem.embedded = true;
        } else {
            listItem.bounds.width = this.bounds.width;
            Rect itemBounds = listItem.bounds;
            int left = this.bounds.x;
            itemBounds.x = left;
        }
        // Reversal is applied when a row is added, so enableReversed must come before addItem for
        // every row to be reversed.
        if (this.reversed) listItem.reverse();
        this.items.addElement(listItem);
    }

    /**
     * Repaints the whole view onto the widget's own graphics.
     */
    public final void updateState() {
        Graphics graphics = getGraphics();
        paint(graphics);
    }

    public final void paint(Graphics g) {
        // Under low memory the background step is skipped, and rows paint over whatever is already
        // there.
        if (!Application.hasLowMemory) {
            if (this.fillBackground) {
                g.setColor(this.color);
                this.bounds.fill(g);
            } else {
                // Copies the matching part of the sprite image under the view, untransformed.
                g.drawRegion(this.spriteImage, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, Sprite.TRANS_NONE, this.bounds.x, this.bounds.y, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The first row starts above the top edge by its hidden part; for example, top 30 and
        // offset 12 give 18.
        int itemTop = this.bounds.y - this.scrollOffset;
        this.items.size();
        // Rows are clipped to the view bounds, so rows cut by either edge are drawn only in part.
        // The previous clip is put back after the loop.
        ClipRegion clipRegion = new ClipRegion(g);
        clipRegion.setClip(this.bounds);

        for (int i = this.firstIndex; i < this.items.size(); i++) {
            ListItem listItem = (ListItem)this.items.elementAt(i);
            // In reversed mode the running offset is mirrored from the right edge; for example,
            // right edge 240 and offset 50 give 190. EditableItem items keep the normal layout.
            if (this.reversed && !(listItem instanceof EditableItem)) {
                listItem.paintAt(g, this.bounds.getRight() - (itemTop - this.bounds.y), this.bounds.x);
            } else listItem.paintAt(g, itemTop, this.bounds.x);
            itemTop += listItem.getItemHeight();
            // Stops once the next row would start below the bottom edge, so rows past the view are
            // not painted. This uses bounds.height even in reversed mode.
            if (itemTop > this.bounds.y + this.bounds.height) break;
        }
        clipRegion.restore();
        if (this.closing) this.updateScrollBar();
    }

    /**
     * Does nothing before invalidate. The bar is a column rowHeight wide placed just left of the
     * view. In reversed mode it is moved right and up by rowHeight, made as long as the view is
     * wide, and rotated.
     */
    private void updateScrollBar() {
        if (this.ready == 0) return;
        if (this.scrollBar == null) {
            int barX = this.bounds.x - TextScrollBar.rowHeight;
            Rect barBounds = new Rect(barX, this.bounds.y, TextScrollBar.rowHeight, this.bounds.height);
            TextScrollBar scrollBarField = new TextScrollBar(this.getGraphics(), barBounds, this.spriteImage);
            scrollBar = scrollBarField;
            if (this.reversed) {
                barBounds.x += TextScrollBar.rowHeight;
                barBounds.y -= TextScrollBar.rowHeight;
                barBounds.height = this.bounds.width;
                scrollBar.rotate();
            }
        }
        // Range example: total 500, scroll position 420 and height 200 give a bottom of 620, which
        // is capped to 500.
        int total = this.getTotalHeight();
        int top = this.computeScrollY();
        int bottom = top + this.getHeight();
        if (bottom > total) bottom = total;
        scrollBar.setRange(top, bottom, total);
        // The bar is redrawn and the canvas flushed at once, outside the normal paint cycle.
        this.scrollBar.updateState();
        AppCanvas.flushCanvas();
    }

    private int getTotalHeight() {
        // Sums every row's height, not just the visible ones.
        if (this.cachedTotalHeight != -1) return this.cachedTotalHeight;
        this.cachedTotalHeight = 0;

        for (int i = 0; i < this.items.size(); i++) {
            ListItem listItem = (ListItem)this.items.elementAt(i);
            this.cachedTotalHeight = this.cachedTotalHeight + listItem.getItemHeight();
        }
        return this.cachedTotalHeight;
    }

    public final boolean handleKey(int keyCode, boolean repeat) {
        // The base widget sees every key first, and a key it consumes goes no further.
        if (super.handleKey(keyCode, repeat)) return true;
        // While editing, the four codes -1 to -4 are always consumed and move through the editable
        // items; any other key falls through to scrolling. -1 and -4 move toward earlier items, -2
        // and -3 toward later ones.
        if (this.editing) {
            if (keyCode == -4 || keyCode == -3 || keyCode == -2 || keyCode == -1) {
                if (this.directSelect) {
                    EditableItem currentEditable = (EditableItem)this.items.elementAt(this.selectedIndex);
                    switch (keyCode) {
                        case -4:
                            // The flag tells the item whether leaving its start is allowed. When
                            // it reports atStart, the cursor moves to the last position of the
                            // previous EditableItem item.
                            currentEditable.moveRight(this.hasPrevSelectable);
                            if (currentEditable.atStart) {
                                this.selectedIndex = this.findPrevSelectable(this.selectedIndex);
                                this.hasNextSelectable = true;
                                this.hasPrevSelectable = this.hasSelectableBefore(this.selectedIndex);
                                currentEditable = (EditableItem)this.items.elementAt(this.selectedIndex);
                                currentEditable.focusLast();
                            }

                            if (!this.canShowItem(this.selectedIndex, currentEditable.getCursorLine())) {
                                this.scrollIntoViewBackward(this.selectedIndex, currentEditable.getCursorLine());
                            }
                            break;
                        // Mirror of case -4. When the row reports atEnd, the cursor moves to the
                        // first position of the next EditableItem row, and hasPrevSelectable
                        // becomes true because the row just left lies before it.
                        case -3:
                            currentEditable.moveLeft(this.hasNextSelectable);
                            if (currentEditable.atEnd) {
                                this.selectedIndex = this.findNextSelectable(this.selectedIndex);
                                this.hasPrevSelectable = true;
                                this.hasNextSelectable = this.hasSelectableAfter(this.selectedIndex);
                                currentEditable = (EditableItem)this.items.elementAt(this.selectedIndex);
                                currentEditable.focusFirst();
                            }

                            // Lines that are not fully visible are brought into view by scrolling
                            // one line height at a time, with no animation thread.
                            if (!this.canShowItem(this.selectedIndex, currentEditable.getCursorLine())) {
                                this.scrollIntoViewForward(this.selectedIndex, currentEditable.getCursorLine());
                            }
                            break;
                        // Moves forward the same way as case -3, but calls moveDown on the row.
                        case -2:
                            currentEditable.moveDown(this.hasNextSelectable);
                            if (currentEditable.atEnd) {
                                this.selectedIndex = this.findNextSelectable(this.selectedIndex);
                                this.hasPrevSelectable = true;
                                this.hasNextSelectable = this.hasSelectableAfter(this.selectedIndex);
                                currentEditable = (EditableItem)this.items.elementAt(this.selectedIndex);
                                currentEditable.focusFirst();
                            }

                            if (!this.canShowItem(this.selectedIndex, currentEditable.getCursorLine())) {
                                this.scrollIntoViewForward(this.selectedIndex, currentEditable.getCursorLine());
                            }
                            break;
                        // Moves backward the same way as case -4, but calls moveUp on the row.
                        case -1:
                            currentEditable.moveUp(this.hasPrevSelectable);
                            if (currentEditable.atStart) {
                                this.selectedIndex = this.findPrevSelectable(this.selectedIndex);
                                this.hasNextSelectable = true;
                                this.hasPrevSelectable = this.hasSelectableBefore(this.selectedIndex);
                                currentEditable = (EditableItem)this.items.elementAt(this.selectedIndex);
                                currentEditable.focusLast();
                            }

                            if (!this.canShowItem(this.selectedIndex, currentEditable.getCursorLine())) {
                                this.scrollIntoViewBackward(this.selectedIndex, currentEditable.getCursorLine());
                            }
                    }
                } else {
                    // Selection mode: the moving end lives in row focusIndex. Moving forward past
                    // a row's end focuses the next EditableItem row and starts a selection there,
                    // so the selection spans rows. Moving backward past a row's start changes only
                    // focusIndex and the two flags.
                    EditableItem currentEditable = (EditableItem)this.items.elementAt(this.focusIndex);
                    switch (keyCode) {
                        case -4:
                            currentEditable.moveRight(this.hasPrevSelectable);
                            if (currentEditable.atStart) {
                                this.focusIndex = this.findPrevSelectable(this.focusIndex);
                                this.hasNextSelectable = true;
                                this.hasPrevSelectable = this.hasSelectableBefore(this.focusIndex);
                            }

                            if (!this.canShowItem(this.focusIndex, currentEditable.getFocusLine())) {
                                this.scrollIntoViewBackward(this.focusIndex, currentEditable.getFocusLine());
                            }
                            break;
                        case -3:
                            currentEditable.moveLeft(this.hasNextSelectable);
                            if (currentEditable.atEnd) {
                                this.focusIndex = this.findNextSelectable(this.focusIndex);
                                this.hasPrevSelectable = true;
                                this.hasNextSelectable = this.hasSelectableAfter(this.focusIndex);
                                currentEditable = (EditableItem)this.items.elementAt(this.focusIndex);
                                currentEditable.focusFirst();
                                currentEditable.beginSelection();
                            }

                            if (!this.canShowItem(this.focusIndex, currentEditable.getFocusLine())) {
                                this.scrollIntoViewForward(this.focusIndex, currentEditable.getFocusLine());
                            }
                            break;
                        case -2:
                            currentEditable.moveDown(this.hasNextSelectable);
                            if (currentEditable.atEnd) {
                                this.focusIndex = this.findNextSelectable(this.focusIndex);
                                this.hasPrevSelectable = true;
                                this.hasNextSelectable = this.hasSelectableAfter(this.focusIndex);
                                currentEditable = (EditableItem)this.items.elementAt(this.focusIndex);
                                currentEditable.focusFirst();
                                currentEditable.beginSelection();
                            }

                            if (!this.canShowItem(this.focusIndex, currentEditable.getFocusLine())) {
                                this.scrollIntoViewForward(this.focusIndex, currentEditable.getFocusLine());
                            }
                            break;
                        case -1:
                            currentEditable.moveUp(this.hasPrevSelectable);
                            if (currentEditable.atStart) {
                                this.focusIndex = this.findPrevSelectable(this.focusIndex);
                                this.hasNextSelectable = true;
                                this.hasPrevSelectable = this.hasSelectableBefore(this.focusIndex);
                            }

                            if (!this.canShowItem(this.focusIndex, currentEditable.getFocusLine())) {
                                this.scrollIntoViewBackward(this.focusIndex, currentEditable.getFocusLine());
                            }
                    }
                }

                // Each of the four keys repaints onto the canvas and flushes, and is reported as
                // handled whether or not anything moved.
                this.paint(AppCanvas.getCanvasGraphics());
                AppCanvas.flushCanvas();
                return true;
            }
        }

        // A reversed list scrolls sideways, so the arrow keys are remapped.
        if (this.reversed) {
            // Trace: -4 becomes -1 and scrolls up, -3 becomes -2 and scrolls down, while -2 and -1
            // become -4 and -3, which the switch below does not handle.
            switch (keyCode) {
                case -4:
                    keyCode = -1;
                    break;
                case -3:
                    keyCode = -2;
                    break;
                case -2:
                    keyCode = -4;
                    break;
                case -1:
                    keyCode = -3;
            }
        }

        // Only -2 and -1 scroll, each by scrollStep, and they start the animation thread.
        switch (keyCode) {
            case -2:
                return this.scrollDown(scrollStep, true);
            case -1:
                return this.scrollUp(scrollStep, true);
            default:
                return false;
        }
    }

    /**
     * Lowers the offset, then borrows the heights of earlier rows until it is no longer negative.
     * Example: firstIndex 3, offset 5 and amount 20 give -15; row 2 with height 40 then gives
     * firstIndex 2 and offset 25. It always returns true, even when already at the top.
     */
    private boolean scrollUp(int scrollAmount, boolean startAnimation) {
        this.scrollOffset -= scrollAmount;
        ListItem listItem;
        if (this.firstIndex == 0 && this.scrollOffset <= 0) {
            this.scrollOffset = 0;
            if (startAnimation) this.startScrolling();
            return true;
        } else {
            while (this.scrollOffset < 0) {
                this.firstIndex--;
                if (this.firstIndex == -1) break;
                listItem = (ListItem)this.items.elementAt(this.firstIndex);
                this.scrollOffset += listItem.getItemHeight();
            }

            // Walking past row 0 means the scroll went above the list's start, so the position is
            // clamped to the top.
            if (this.firstIndex == -1) {
                this.firstIndex++;
                this.scrollOffset = 0;
            }

            if (startAnimation) this.startScrolling();
            return true;
        }
    }

    /**
     * Visible length along the scroll axis, which is the width in reversed mode.
     */
    public final int getHeight() {
        return this.reversed ? this.bounds.width : this.bounds.height;
    }

    /**
     * Refuses when firstIndex is past the end, or when the visible bottom already reaches 50
     * pixels past the total height. The list can therefore scroll up to 50 pixels beyond its last
     * row. Example: with total 500 and height 200, scrolling is allowed while the scroll position
     * is below 350.
     */
    public final boolean scrollDown(int scrollAmount, boolean startAnimation) {
        if (this.firstIndex >= this.items.size()) return false;
        int scrollY = this.computeScrollY();
        if (scrollY + this.getHeight() >= this.getTotalHeight() + 50) return false;
        this.scrollOffset += scrollAmount;
        ListItem listItem = (ListItem)this.items.elementAt(this.firstIndex);

        // Carries whole row heights into firstIndex. Example: a first row of height 30 and offset
        // 25 plus 20, which is 45, give firstIndex 1 and offset 15. At the last row the loop
        // breaks before subtracting, so the offset keeps its full value.
        while (this.scrollOffset >= listItem.getItemHeight()) {
            this.firstIndex++;
            if (this.firstIndex == this.items.size()) break;
            this.scrollOffset -= listItem.getItemHeight();
            listItem = (ListItem)this.items.elementAt(this.firstIndex);
        }

        if (startAnimation) this.startScrolling();
        return true;
    }

    /**
     * Each call starts a new thread running run(). threadRunning is set before the start so that
     * stop() cannot miss it.
     */
    private void startScrolling() {
        AppCanvas.updateCurrent();
        this.updateScrollBar();
        this.threadRunning = true;
        new Thread(this).start();
    }

    /**
     * Puts the top of the given row at the top edge. The index is not checked against the list
     * size.
     */
    public final void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
        this.scrollOffset = 0;
    }

    /**
     * Returns the first row at or after firstIndex that is an ItemListScreen, or null when none
     * follows.
     */
    public final ItemListScreen getFirstSelectable() {
        int index;
        for (index = this.firstIndex; index < this.items.size(); index++) {
            if (this.items.elementAt(index) instanceof ItemListScreen) {
                break;
            }
        }

        return index < this.items.size() && this.items.elementAt(index) instanceof ItemListScreen ? (ItemListScreen)this.items.elementAt(index) : null;
    }

    /**
     * Same search as getFirstSelectable, but returns 0 when nothing matches, which looks the same
     * as a match at row 0.
     */
    public final int getFirstSelectableIndex() {
        int index;
        for (index = this.firstIndex; index < this.items.size(); index++) {
            if (this.items.elementAt(index) instanceof ItemListScreen) {
                break;
            }
        }

        return index < this.items.size() && this.items.elementAt(index) instanceof ItemListScreen ? index : 0;
    }

    /**
     * paint, keys and drags follow the flag at once, but reverse() reaches only rows added after
     * this call.
     */
    public final void enableReversed() {
        this.reversed = true;
    }

    public final boolean onPointer(int pointerX, int pointerY) {
        // Any running fling is allowed to finish first, so savedOffset records a settled offset.
        this.waitForFling();
        this.dragStart = new Point(pointerX, pointerY);
        this.savedOffset = this.scrollOffset;
        return super.onPointer(pointerX, pointerY);
    }

    /**
     * Sets suspended so the fling thread can see it, then sleeps in 10 ms steps until stopFling
     * clears flinging. Afterwards it redraws the whole screen under low memory, or only this view
     * otherwise.
     */
    private void waitForFling() {
        if (this.flinging) {
            this.suspended = true;

            while (this.flinging) {
                ProgressTimer.sleep(10);
            }

            this.suspended = false;
            if (Application.hasLowMemory) AppCanvas.updateCurrent();
            else this.paint(AppCanvas.getCanvasGraphics());
            AppCanvas.flushCanvas();
        }
    }

    public final void pointerDragged(int pointerX, int pointerY) {
        // A drag counts only once it moves more than 14 pixels from the press along the scroll
        // axis. For example, a press at y 100 ignores a drag to 110 and starts a fling at 115.
        if (this.dragStart == null) return;
        if (this.reversed) {
            if (Math.abs(this.dragStart.x - pointerX) <= 14) return;
            this.beginFling(pointerX, pointerY);
        } else if (Math.abs(this.dragStart.y - pointerY) > 14) this.beginFling(pointerX, pointerY);
    }

    /**
     * Runs on every qualifying drag event. Only the first one starts a FlingTask; later ones just
     * refresh dragDelta for the running task to read.
     */
    private void beginFling(int pointerX, int pointerY) {
        if (this.reversed) this.dragDelta = (float)(this.dragStart.x - pointerX);
        else this.dragDelta = (float)(pointerY - this.dragStart.y);
        if (!this.flinging) {
            this.flinging = true;
            (new Thread(new FlingTask(this))).start();
        }
    }

    public final boolean pointerReleased(int x, int y) {
        // Outside editing, a release is always consumed and changes nothing.
        this.waitForFling();
        if (this.editing) {
            // Cursor mode: a tap on an EditableItem row moves the cursor there. A tap that hits no
            // such row still repaints and returns true.
            if (this.directSelect) {
                // Hit-testing walks items from firstIndex with a running top and uses the full
                // view width. Only EditableItem items can be hit.
                int itemTop = this.bounds.y - this.scrollOffset;

                for (int j = this.firstIndex; j < this.items.size(); j++) {
                    ListItem listItem = (ListItem)this.items.elementAt(j);
                    if (listItem instanceof EditableItem) {
                        Rect itemBounds = new Rect(this.bounds.x, itemTop, this.bounds.width, listItem.getItemHeight());
                        if (itemBounds.contains(x, y)) {
                            this.selectedIndex = j;
                            this.hasNextSelectable = this.hasSelectableAfter(this.selectedIndex);
                            this.hasPrevSelectable = this.hasSelectableBefore(this.selectedIndex);

                            // Every EditableItem item loses focus, and only the tapped one is focused again
                            // with its cursor at the tap point. The y value is relative to the
                            // item top; for example, tap 140 and top 100 give 40.
                            for (int j2 = 0; j2 < this.items.size(); j2++) {
                                ListItem listItem2 = (ListItem)this.items.elementAt(j2);
                                if (listItem2 instanceof EditableItem) {
                                    EditableItem editableItem = (EditableItem)listItem2;
                                    editableItem.clearFocus();
                                    if (j2 == j) {
                                        editableItem.focusFirst();
                                        editableItem.selectAt(x, y - itemTop);
                                    }
                                }
                            }
                            break;
                        }
                    }

                    itemTop += listItem.getItemHeight();
                }

                this.paint(AppCanvas.getCanvasGraphics());
                AppCanvas.flushCanvas();
                return true;
            } else {
                // Selection mode: non-editable rows are skipped while the running top still
                // advances by their heights.
                int itemTop = this.bounds.y - this.scrollOffset;
                int index = this.firstIndex;

                while (index < this.items.size()) {
                    ListItem listItem = (ListItem)this.items.elementAt(index);
                    if (!(listItem instanceof EditableItem)) {
                        itemTop += listItem.getItemHeight();
                        index++;
                    } else {
                        Rect itemBounds = new Rect(this.bounds.x, itemTop, this.bounds.width, listItem.getItemHeight());
                        if (itemBounds.contains(x, y)) {
                            int j;
                            // A tap on a row before the anchor row is consumed with no change and
                            // no repaint.
                            if (index < this.selectedIndex) return true;

                            if (index > this.selectedIndex) {
                                // Every EditableItem row from the anchor up to, but not including,
                                // the tapped row is selected through to its end, and gets focus
                                // first if it has none.
                                for (j = this.selectedIndex; j < index; j++) {
                                    ListItem listItem2 = (ListItem)this.items.elementAt(j);
                                    if (listItem2 instanceof EditableItem) {
                                        EditableItem editableItem = (EditableItem) listItem2;
                                        if (!editableItem.isFocused()) {
                                            editableItem.focusFirst();
                                        }

                                        editableItem.beginSelection();
                                        editableItem.selectToEnd();
                                    }
                                }
                            }

                            // Rows after the tapped one lose focus, so tapping an earlier row
                            // shrinks the selection.
                            for (j = index + 1; j < this.items.size(); j++) {
                                ListItem listItem2 = (ListItem)this.items.elementAt(j);
                                if (listItem2 instanceof EditableItem) {
                                    ((EditableItem) listItem2).clearFocus();
                                }
                            }

                            // The tapped row becomes the moving end, and its selection runs up to
                            // the tap point, measured from the row's top.
                            this.focusIndex = index;
                            this.hasNextSelectable = this.hasSelectableAfter(this.focusIndex);
                            this.hasPrevSelectable = this.hasSelectableBefore(this.focusIndex);
                            j = index;
                            ListItem listItem2 = (ListItem)this.items.elementAt(j);
                            if (listItem2 instanceof EditableItem) {
                                EditableItem editableItem = (EditableItem) listItem2;
                                if (!editableItem.isFocused()) {
                                    editableItem.focusFirst();
                                }

                                editableItem.beginSelection();
                                editableItem.selectAt(x, y - itemTop);
                            }
                            break;
                        }

                        itemTop += listItem.getItemHeight();
                        index++;
                    }
                }

                this.paint(AppCanvas.getCanvasGraphics());
                AppCanvas.flushCanvas();
                return true;
            }
        } else return true;
    }

    /**
     * Pixel distance from the list's start to the view's top edge: the heights of the rows before
     * firstIndex plus the offset. Example: rows 30 and 40, firstIndex 2 and offset 5 give 75. Each
     * call walks those rows again.
     */
    private int computeScrollY() {
        int scrollY = 0;

        for (int i = 0; i < this.firstIndex; i++) {
            ListItem listItem = (ListItem)this.items.elementAt(i);
            scrollY = scrollY + listItem.getItemHeight();
        }

        scrollY += this.scrollOffset;
        return scrollY;
    }

    public final int getFirstIndex() {
        return this.firstIndex;
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    /**
     * Writes the offset as given, without carrying it into firstIndex.
     */
    public final void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /**
     * Writes both values as given, without checking them against the rows.
     */
    public final void setScrollPosition(int firstIndex, int scrollOffset) {
        this.firstIndex = firstIndex;
        this.scrollOffset = scrollOffset;
    }

    /**
     * Any type marks the view ready for the scroll bar; the argument is not read.
     */
    public final void invalidate(int type) {
        this.ready = 1;
    }

    /**
     * Body of the startScrolling thread. threadRunning is cleared on every path, and that is what
     * lets stop() return.
     */
    public final void run() {
        if (this.closing) {
            this.threadRunning = false;
        } else {
            // Animates for 1000 ms and then repaints, unless stop() asked to end. The view passes
            // itself to ProgressTimer, and isCancelled returns stopRequested.
            ProgressTimer.animate(1000, this);
            if (this.stopRequested) this.threadRunning = false;
            else {
                // A full repaint happens only when the animation ran without a stop request.
                AppCanvas.repaintCurrent();
                this.threadRunning = false;
            }
        }
    }

    public final boolean isCancelled() {
        return this.stopRequested;
    }

    /**
     * Blocks the caller in 10 ms sleeps until the animation thread has ended, and returns at once
     * if none is running. The flag is reset afterwards so later threads are not cancelled.
     */
    public final void stop() {
        this.stopRequested = true;

        while (this.threadRunning) {
            ProgressTimer.sleep(10);
        }

        this.stopRequested = false;
    }

    /**
     * Both searches exclude start and return -1 when no EditableItem item lies in that direction.
     */
    private int findNextSelectable(int start) {
        for (int index = start + 1; index < this.items.size(); index++) {
            ListItem listItem = (ListItem)this.items.elementAt(index);
            if (listItem instanceof EditableItem) return index;
        }

        return -1;
    }

    private int findPrevSelectable(int start) {
        for (int index = start - 1; index >= 0; index--) {
            ListItem listItem = (ListItem)this.items.elementAt(index);
            if (listItem instanceof EditableItem) return index;
        }

        return -1;
    }

    /**
     * Gives the same answer as findNextSelectable(start) != -1.
     */
    private boolean hasSelectableAfter(int start) {
        for (int index = start + 1; index < this.items.size(); index++) {
            ListItem listItem = (ListItem)this.items.elementAt(index);
            if (listItem instanceof EditableItem) return true;
        }

        return false;
    }

    private boolean hasSelectableBefore(int start) {
        for (int index = start - 1; index >= 0; index--) {
            ListItem listItem = (ListItem)this.items.elementAt(index);
            if (listItem instanceof EditableItem) return true;
        }

        return false;
    }

    public final int estimateSteps(int itemIndex, EditableItem editableItem) {
        int lineHeight = editableItem.getLineHeight();
        int step = lineHeight + editableItem.lineSpacing;
        int offset = this.scrollOffset;
        int steps = offset / step;
        ++steps;
        boolean visible = this.canShowItem(itemIndex, steps);
        if (!visible) ++steps;

        return steps;
    }

    public final boolean beginEdit() {
        // Starting the search at firstIndex - 1 means row firstIndex itself is also a candidate.
        this.selectedIndex = this.findNextSelectable(this.firstIndex - 1);
        if (this.selectedIndex == -1) return false;
        else {
            this.hasNextSelectable = this.hasSelectableAfter(this.selectedIndex);
            this.hasPrevSelectable = this.hasSelectableBefore(this.selectedIndex);
            this.directSelect = true;
            EditableItem editableItem = (EditableItem)this.items.elementAt(this.selectedIndex);
            // If the estimated line cannot take focus, editing starts at the first line of the
            // next EditableItem item. It fails when there is none.
            if (!editableItem.focusLine(this.estimateSteps(this.selectedIndex, editableItem))) {
                if (!this.hasNextSelectable) return false;

                this.selectedIndex = this.findNextSelectable(this.selectedIndex);
                this.hasNextSelectable = this.hasSelectableAfter(this.selectedIndex);
                this.hasPrevSelectable = this.hasSelectableBefore(this.selectedIndex);
                editableItem = (EditableItem)this.items.elementAt(this.selectedIndex);
                editableItem.focusFirst();
            }

            this.paint(AppCanvas.getCanvasGraphics());
            AppCanvas.flushCanvas();
            // editing becomes true only after a successful start, so a false return leaves the
            // view in scrolling mode.
            this.editing = true;
            return true;
        }
    }

    /**
     * Expects a successful beginEdit first, since row selectedIndex is cast to EditableItem. From
     * here on keys and taps grow a selection anchored at that row.
     */
    public final void activateCurrent() {
        this.focusIndex = this.selectedIndex;
        this.directSelect = false;
        EditableItem editableItem = (EditableItem)this.items.elementAt(this.focusIndex);
        editableItem.beginSelection();
    }

    // Whether the given line of the item lies fully inside the visible area.
    private boolean canShowItem(int itemIndex, int line) {
        // Tops here are relative to the view's top edge. Example: offset 10, step 15 and line 2
        // give top 20 and bottom 35, which is visible when height >= 35. Items before firstIndex
        // and items that are not EditableItem always give false.
        int itemTop = -this.scrollOffset;

        for (int i = this.firstIndex; i < this.items.size(); i++) {
            ListItem listItem = (ListItem)this.items.elementAt(i);
            if (i == itemIndex) {
                if (!(listItem instanceof EditableItem)) break;
                EditableItem editableItem = (EditableItem)listItem;
                int lineHeight = editableItem.getLineHeight();
                int step = lineHeight + editableItem.lineSpacing;
                int lineTop = itemTop + step * line;
                int lineBottom = lineTop + step;
                if (lineTop >= 0 && lineTop <= this.bounds.height && lineBottom >= 0 && lineBottom <= this.bounds.height) return true;

                return false;
            }

            itemTop += listItem.getItemHeight();
            // The running top here is measured from the view's top edge but is compared against
            // bounds.y + bounds.height.
            if (itemTop > this.bounds.y + this.bounds.height) break;
        }

        return false;
    }

    /**
     * Each step scrolls down one line height with no animation thread and repeats until
     * canShowItem agrees.
     */
    public final void scrollIntoViewForward(int itemIndex, int line) {
        EditableItem editableItem = (EditableItem)this.items.elementAt(itemIndex);
        int lineHeight = editableItem.getLineHeight();

        while (!this.canShowItem(itemIndex, line)) {
            this.scrollDown(lineHeight, false);
        }

    }

    /**
     * Mirror of scrollIntoViewForward, scrolling up one line height at a time.
     */
    private void scrollIntoViewBackward(int itemIndex, int line) {
        EditableItem editableItem = (EditableItem)this.items.elementAt(itemIndex);
        int lineHeight = editableItem.getLineHeight();

        while (!this.canShowItem(itemIndex, line)) {
            this.scrollUp(lineHeight, false);
        }

    }

    /**
     * Does nothing outside editing. Only leaves editing mode and clears focus; selections are not
     * collected.
     */
    public final void endEdit() {
        if (this.editing) {
            this.editing = false;

            // Only EditableItem items from firstIndex onward lose focus.
            for (int i = this.firstIndex; i < this.items.size(); i++) {
                ListItem listItem = (ListItem)this.items.elementAt(i);
                if (listItem instanceof EditableItem) {
                    EditableItem editableItem = (EditableItem)listItem;
                    editableItem.clearFocus();
                }
            }
        }
    }

    /**
     * Collects every EditableItem row's selection, tagged with its row index, and clears focus on
     * the rows that had one. Rows returning null keep their focus state. Editing ends in every
     * case, even when the list is empty.
     */
    public final Vector takeSelectionList() {
        Vector vector = new Vector();

        for (int i = 0; i < this.items.size(); i++) {
            ListItem listItem = (ListItem)this.items.elementAt(i);
            if (listItem instanceof EditableItem) {
                EditableItem editableItem = (EditableItem)listItem;
                Selection selection = editableItem.takeSelection();
                if (selection != null) {
                    selection.itemIndex = i;
                    vector.addElement(selection);
                    editableItem.clearFocus();
                }
            }
        }

        this.editing = false;
        return vector;
    }

    /**
     * Calls refresh on every EditableItem row, whether or not it is visible.
     */
    public final void refreshItems() {
        for (int i = 0; i < this.items.size(); i++) {
            ListItem listItem = (ListItem)this.items.elementAt(i);
            if (listItem instanceof EditableItem) {
                EditableItem editableItem = (EditableItem)listItem;
                editableItem.refresh();
            }
        }

    }

    /**
     * A null selection is ignored, and so is one pointing at a non-editable row. The second
     * argument is passed through to applySelection unchanged.
     */
    public final void applyChoice(Selection selection, int itemIndex) {
        if (selection != null) {
            ListItem listItem = (ListItem)this.items.elementAt(selection.itemIndex);
            if (listItem instanceof EditableItem) {
                EditableItem editableItem = (EditableItem)listItem;
                int[] range = new int[]{selection.start, selection.end};
                editableItem.applySelection(range, itemIndex);
            }
        }

    }


    // Accessors used by FlingTask.
    static int totalHeightOf(ItemListView view) {
        return view.getTotalHeight();
    }

    static boolean isSuspended(ItemListView view) {
        return view.suspended;
    }

    static float dragDeltaOf(ItemListView view) {
        return view.dragDelta;
    }

    /**
     * Writes the offset without carrying it into firstIndex, and returns the value written.
     */
    static int assignScrollOffset(ItemListView view, int scrollOffset) {
        view.scrollOffset = scrollOffset;
        return scrollOffset;
    }

    static int savedOffsetOf(ItemListView view) {
        return view.savedOffset;
    }

    static int scrollOffsetOf(ItemListView view) {
        return view.scrollOffset;
    }

    static int scrollYOf(ItemListView view) {
        return view.computeScrollY();
    }

    /**
     * Adds to the offset without normalizing firstIndex, and returns the new offset.
     */
    static int addScrollOffset(ItemListView view, int amount) {
        return view.scrollOffset += amount;
    }

    static void updateScrollBarOf(ItemListView view) {
        view.updateScrollBar();
    }

    /**
     * Clearing flinging ends the waitForFling loop and lets the next drag start a new FlingTask.
     * It always returns false, and its flag is not read.
     */
    static boolean stopFling(ItemListView view, boolean unused) {
        view.flinging = false;
        return false;
    }
}

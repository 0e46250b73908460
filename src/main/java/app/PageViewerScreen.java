/*
 * Shows the pages of the current chapter item one image at a time, centred, and lets the user pan
 * when an image is larger than the screen. Setting pageImage to null makes paintContent load the
 * next image, reset the scroll offsets and create a scroll bar only for each dimension that
 * overflows. A non-null bar is the flag that switches keys and drags from page turning to panning
 * on that axis. Page changes go through initState, which rebuilds the back and next commands.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.ImageCache;
import unnamed.MenuItem;
import unnamed.Rect;
import unnamed.TextScrollBar;

/**
 * Screen for displaying individual page images with scrolling and navigation.
 */
public final class PageViewerScreen extends BaseScreen {

    private ChapterScreen book;
    private PlaybackScreen nextScreen;
    private TextScrollBar verticalScroll;
    private TextScrollBar horizontalScroll;

    /**
     * This is the position in pageNames, from 0 to size - 1.
     */
    private int pageIndex = 0;
    /**
     * scrollX and scrollY are the image centre's offset from the screen centre. Each is clamped to
     * plus or minus (image size / 2 - screen size / 2). For example, a 480-wide image on a
     * 240-wide screen allows scrollX from -120 to 120.
     */
    private int scrollX;
    private int scrollY;
    private Image pageImage = null;
    /**
     * This is static and replaced by each constructor call.
     */
    private static Vector pageNames;

    private int dragStartX;
    private int dragStartY;

    public PageViewerScreen(ChapterScreen book, PlaybackScreen nextScreen, Vector pageList) {
        super(null, false);

        pageNames = pageList;
        this.book = book;
        this.nextScreen = nextScreen;
    }

    protected final void createCommands() {
        short[] backLabel = {165, 168, 129, 79, 118, 158};
        short[] nextLabel = {165, 98, 134, 51};
        
        dispatchCommand(new MenuItem(1, backLabel), 0);
        // "Next" (id 2) is added only when there is more than one page. initState also drops it on
        // the last page.
        if (pageNames.size() > 1) {
            dispatchCommand(new MenuItem(2, nextLabel), 1);
        }
    }

    /**
     * While horizontalScroll is null, left and right turn pages. Otherwise they pan by 20 pixels.
     */
    public final boolean handleKey(int keyCode, boolean isRepeat) {
        if (super.handleKey(keyCode, isRepeat)) {
            return true;
        }

        switch (keyCode) {
            // Adding to scrollX moves the image right and shows more of its left side. Right does
            // the opposite.
            case -3:   // Left
                if (horizontalScroll == null) {
                    // On the first page the key is reported unhandled and nothing is repainted.
                    if (pageIndex == 0) {
                        return false;
                    }
                    pageIndex--;
                    // Clearing the image makes the next paint load the new page with its scroll
                    // reset to 0.
                    pageImage = null;
                    initState();
                } else {
                    scrollX += 20;
                    if (scrollX > pageImage.getWidth() / 2 - screenWidth / 2) {
                        scrollX = pageImage.getWidth() / 2 - screenWidth / 2;
                    }
                }
                repaint();
                return true;

            case -4:   // Right
                if (horizontalScroll == null) {
                    if (pageIndex == pageNames.size() - 1) {
                        return false;
                    }
                    pageIndex++;
                    pageImage = null;
                    initState();
                } else {
                    scrollX -= 20;
                    if (scrollX < screenWidth / 2 - pageImage.getWidth() / 2) {
                        scrollX = screenWidth / 2 - pageImage.getWidth() / 2;
                    }
                }
                repaint();
                return true;

            // The key is consumed even when there is no vertical bar to scroll.
            case -2:   // Down
                if (verticalScroll != null) {
                    scrollY -= 20;
                    if (scrollY < screenHeight / 2 - pageImage.getHeight() / 2) {
                        scrollY = screenHeight / 2 - pageImage.getHeight() / 2;
                    }
                    repaint();
                }
                return true;

            case -1:   // Up
                if (verticalScroll != null) {
                    scrollY += 20;
                    if (scrollY > pageImage.getHeight() / 2 - screenHeight / 2) {
                        scrollY = pageImage.getHeight() / 2 - screenHeight / 2;
                    }
                    repaint();
                }
                return true;
        }

        return false;
    }

    public final boolean onPointerPressed(int x, int y) {
        if (super.onPointerPressed(x, y)) {
            return true;
        }
        
        // A press only records where a drag starts. It is always consumed.
        dragStartX = x;
        dragStartY = y;
        return true;
    }

    public final boolean onPointerDragged(int x, int y) {
        if (super.onPointerDragged(x, y)) {
            return true;
        }
        
        if (horizontalScroll != null) {
            // Only the movement since the last drag event is applied, and the start is moved up,
            // so each event adds its own delta.
            scrollX += x - dragStartX;
            dragStartX = x;
            
            // Both bounds are checked because a drag can move either way.
            if (scrollX < screenWidth / 2 - pageImage.getWidth() / 2) {
                scrollX = screenWidth / 2 - pageImage.getWidth() / 2;
            }
            if (scrollX > pageImage.getWidth() / 2 - screenWidth / 2) {
                scrollX = pageImage.getWidth() / 2 - screenWidth / 2;
            }
            
            repaint();
        }
        
        if (verticalScroll != null) {
            scrollY += y - dragStartY;
            dragStartY = y;
            if (scrollY < screenHeight / 2 - pageImage.getHeight() / 2) {
                scrollY = screenHeight / 2 - pageImage.getHeight() / 2;
            }
            if (scrollY > pageImage.getHeight() / 2 - screenHeight / 2) {
                scrollY = pageImage.getHeight() / 2 - screenHeight / 2;
            }
            
            repaint();
        }
        
        return true;
    }

    private void initState() {
        // Old commands are removed before the back and next items are added again, so "next"
        // disappears on the last page.
        disposeMenu();
        {
            short[] backLabel = {165, 168, 129, 79, 118, 158};
            dispatchCommand(new MenuItem(1, backLabel), 0);
        }
        
        if (pageIndex < pageNames.size() - 1) {
            short[] nextLabel = {165, 98, 134, 51};
            dispatchCommand(new MenuItem(2, nextLabel), 1);
        }
    }

    public final void handleCommand(MenuItem command) {
        // Back to the playback screen
        if (command.getId() == 1) {
            owner.setScreen(nextScreen);
            return;
        }
        
        // Next page
        if (command.getId() == 2) {
            // On the last page "next" does nothing, which matches the key handler's bound.
            if (pageIndex == pageNames.size() - 1) {
                return;
            }
            pageIndex++;
            pageImage = null;
            initState();
            repaint();
        }
    }

    /**
     * Nothing is laid out here because paintContent does all sizing when it loads an image.
     */
    protected final void layoutContent() {}

    protected final void paintContent(Graphics g) {
        if (pageImage == null) {
            // Reset scroll position
            scrollY = 0;
            scrollX = 0;
            horizontalScroll = null;
            verticalScroll = null;
            
            // Load current page image
            pageImage = ImageCache.loadImage("/mb/b/" + book.getCurrentItem().id 
                + "/" + pageNames.elementAt(pageIndex) + ".bin");
            
            // Setup horizontal scroll bar if needed
            if (pageImage.getWidth() > screenWidth) {
                // A horizontal bar is created only when the image is wider than the screen, which
                // turns left and right from page turning into panning.
                Rect scrollRect = new Rect(0, getContentRect().y,
                    TextScrollBar.rowHeight, screenHeight);
                horizontalScroll = new TextScrollBar(getGraphics(), scrollRect, theme.backgroundImage);
            } else {
                horizontalScroll = null;
            }
            
            // Setup vertical scroll bar if needed
            if (pageImage.getHeight() > screenHeight) {
                Rect scrollRect = new Rect(0, getContentRect().y,
                    TextScrollBar.rowHeight, screenHeight);
                // A vertical bar is created only when the image is taller than the screen. Without
                // it, up and down do nothing.
                verticalScroll = new TextScrollBar(getGraphics(), scrollRect, theme.backgroundImage);
            } else {
                verticalScroll = null;
            }
        }
        
        // Draw page image with current scroll offset
        g.drawImage(pageImage, screenWidth / 2 + scrollX,
            screenHeight / 2 + scrollY, Graphics.HCENTER | Graphics.VCENTER);
    }
}

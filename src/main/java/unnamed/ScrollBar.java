/*
 * Draws a vertical scroll bar: a filled track with an outline and a thumb sized to the visible
 * share of the content. Callers set position, windowEnd and total through setScrollState, then
 * call updateState to paint with the widget's own Graphics, or paint to use a given one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollBar
extends Widget {
    private static int minThumbHeight = 2;
    public static int rowHeight = 5;
    private static int thumbColor = 0xb37524;
    private static int trackColor = 0xede7d0;
    private static int accentColor = 0xdfa55a;
    protected int position;
    protected int windowEnd;
    protected int total;
    private int offset;

    public ScrollBar(Graphics graphics, Rect rect) {
        super(graphics, rect);
    }

    public final void setBounds(int x, int y) {
        bounds.x = x;
        bounds.y = y;
    }

    public final void setScrollState(int position, int windowEnd, int total, int offset) {
        this.position = position;
        this.windowEnd = windowEnd;
        this.total = total;
        this.offset = offset;
    }

    public void updateState() {
        paintScrollBar(getGraphics(), false, 0);
    }

    public void paint(Graphics graphics) {
        paintScrollBar(graphics, false, 0);
    }

    private void paintScrollBar(Graphics graphics, boolean active, int mode) {
        try {
            graphics.setColor(trackColor);
            graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            graphics.setColor(thumbColor);
            graphics.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
            // With total 0 only the empty track is drawn, which also avoids dividing by zero
            // below.
            if (total == 0) {
                return;
            }
            // The thumb's position and size are scaled to the track height: position 7, windowEnd
            // 12, total 12 and height 60 give thumbY 35 and thumbHeight 25.
            int thumbY = (position * bounds.height + offset) / total;
            int thumbHeight = ((windowEnd - position) * bounds.height + offset) / total;
            // Thumbs below 2 pixels are raised to 2, and then pulled up if they would extend past
            // the track's bottom.
            if (thumbHeight < minThumbHeight) {
                thumbHeight = minThumbHeight;
                if (thumbY + thumbHeight > bounds.height) {
                    thumbY = bounds.height - thumbHeight;
                }
            }
            graphics.setColor(thumbColor);
            graphics.fillRect(bounds.x, bounds.y + thumbY, bounds.width, thumbHeight);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void release() {
    }
}

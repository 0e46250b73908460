package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ConfigStore;

/**
 * Field drawn as a tree row: a guide line per indentation level, a connector
 * to the item and, unless disabled, a state image.
 */
public final class TickMarkedField extends EditableField {
    /**
     * Colour of the guide lines and the connector.
     */
    private static int tickColor = 0x535353;

    public TickMarkedField(int id, boolean playable, short[] codes, String text, int start, int length, String debugValue) {
        super(id, playable, codes, text, start, length, debugValue, TreeList.skin, null);
    }

    /**
     * Draws the field on screen
     * @param g graphics context
     * @param w right edge X
     * @param x left edge X
     * @param y Y position
     * @param rx horizontal scroll offset
     * @param selected if true the field is in a <i>selected</i> state
     */
    public final void drawField(Graphics g, int w, int x, int y, int rx, boolean selected) {
        prepare();

        int xPos;

        int xPos1;

        Skin skin = TreeList.skin;

        // Left-to-right skins (LeftToRightLayout) lay the row out from the left, all others from the right
        if (skin instanceof LeftToRightLayout) {
            ClipRegion clip=new ClipRegion(g);

            // Nothing is drawn when clipTo returns false. Otherwise each branch restores the clip
            // at its end.
            if(!clip.clipTo(x, y, w - x, this.rowHeight)) return;

            if (hasBorder()) {
                g.setColor(TreeList.fillColor);
                g.fillRect(x, y+2, w - x, this.rowHeight-4);
                g.setColor(TreeList.borderColor);
                g.drawRect(x, y+2, w - x - 1, this.rowHeight-1-4);
            }

            // The text starts after 14 px per level times sizeMode. With x 0, cellCount 2,
            // sizeMode 1 and rx 0 it starts at 28.
            xPos = x + cellCount * 14 * ConfigStore.sizeMode - rx;

            if (icon != null) {
                g.drawImage(icon, xPos, y + skin.height / 2, Graphics.VCENTER | Graphics.LEFT);
                xPos += icon.getWidth();
            }

            skin.drawCompact(g, y + (this.rowHeight - skin.height) / 2, xPos, codes);
            
            g.setColor(tickColor);

            // The last level's line runs from mark1 to mark2. halfHeight stops it at mid-row, and
            // splitLine starts it there.
            int mark1 = 0;
            int mark2 = this.rowHeight;

            if (halfHeight)
                mark2 -= this.rowHeight / 2;

            if (splitLine)
                mark1 = this.rowHeight / 2;

            if (splitLine)
                System.out.println(debugValue);

            xPos1 = 0;

            for (int tick = 0; tick < cellCount; tick++) {
                // Guide lines sit 5 px into each 14 px level, at 5 and 19 in the example above. In
                // sizeMode 2 they are 2 px wide.
                xPos1 = x + tick * 14 + 5 - rx;

                if (tick == cellCount - 1)
                    g.drawLine(xPos1, y + mark1, xPos1, y + mark2);
                else
                    g.drawLine(xPos1, y, xPos1, y + this.rowHeight);

                if (ConfigStore.sizeMode == 2) {
                    if (tick == cellCount - 1)
                        g.drawLine(xPos1 + 1, y + mark1, xPos1 + 1, y + mark2);
                    else
                        g.drawLine(xPos1 + 1, y, xPos1 + 1, y + this.rowHeight);
                }
            }
            // The connector runs 5 px right from the last guide line at mid-row. With cellCount 0,
            // xPos1 stays 0.
            g.drawLine(xPos1, y + this.rowHeight / 2, xPos1 + 5, y + this.rowHeight / 2);
            if (ConfigStore.sizeMode == 2)
                g.drawLine(xPos1, y + this.rowHeight / 2 + 1, xPos1 + 5, y + this.rowHeight / 2 + 1);

            // From here on, icon is this local state image, not the field drawn before the text.
            Image icon = null;

            if (noIcon == false) {
                if (alternate)
                    icon = Icons.getAlternate();
                else icon = Icons.getNormal();

                g.drawImage(icon, x + (cellCount - 1) * 14 - rx, y + (this.rowHeight - icon.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }

            clip.restore();

        } else {
            ClipRegion clip=new ClipRegion(g);

            if(!clip.clipTo(x, y, w - x, this.rowHeight)) return;

            if (hasBorder()) {
                g.setColor(TreeList.fillColor);
                g.fillRect(x, y+2, w - x, this.rowHeight-4);
                g.setColor(TreeList.borderColor);
                g.drawRect(x, y+2, w - x - 1, this.rowHeight-1-4);
            }

            // The text's right edge sits one indentation left of w. With w 240, cellCount 2,
            // sizeMode 1 and rx 0 it is at 212.
            xPos = w - cellCount * 14 * ConfigStore.sizeMode + rx;

            if (icon != null) {
                g.drawImage(icon, xPos, y + skin.height / 2, Graphics.VCENTER | Graphics.RIGHT);
                xPos -= icon.getWidth();
            }

            skin.drawCompactHighlight(g, y + (this.rowHeight - skin.height) / 2, xPos, codes);

            g.setColor(tickColor);

            int mark1 = 0;
            int mark2 = this.rowHeight;

            if (halfHeight)
                mark2 -= this.rowHeight / 2;

            // On a selected row that has a state image, the last line starts at mid-row.
            if (selected && noIcon == false)
                mark1 = this.rowHeight / 2;

            xPos1 = 0;

            for (int i = 0; i < cellCount; i++) {
                // Only levels with cellMarks set, and always the last level, get a line. xPos1
                // ends on the last level, at 221 in the example above.
                if (cellMarks[i] || i == cellCount - 1) {
                    xPos1 = w - (i * 14) - 5 + rx;

                    if (ConfigStore.sizeMode == 2) {
                        xPos1 -= 5;
                    }

                    if (i == cellCount - 1)
                        g.drawLine(xPos1, y + mark1, xPos1, y + mark2);
                    else
                        g.drawLine(xPos1, y, xPos1, y + this.rowHeight);

                    if (ConfigStore.sizeMode == 2) {
                        if (i == cellCount - 1)
                            g.drawLine(xPos1 + 1, y + mark1, xPos1 + 1, y + mark2);
                        else
                            g.drawLine(xPos1 + 1, y, xPos1 + 1, y + this.rowHeight);
                    }
                }
            }

            // The connector runs 5 px left in sizeMode 1 and 14 px otherwise; 216 to 221 in the
            // example.
            int tmp = ConfigStore.sizeMode == 1 ? 5 : 14;
            g.drawLine(xPos1 - tmp, y + this.rowHeight / 2, xPos1, y + this.rowHeight / 2);

            if (ConfigStore.sizeMode == 2)
                g.drawLine(xPos1 - tmp, y + this.rowHeight / 2 + 1, xPos1, y + this.rowHeight / 2 + 1);

            Image icon = null;

            if (noIcon == false) {
                if (alternate)
                    icon = Icons.getAlternate();
                else icon = Icons.getNormal();

                // The state image's right edge is one level in from w minus the indentation, at
                // 226 in the example.
                g.drawImage(icon, w - (cellCount - 1) * 14 + rx, y + (this.rowHeight - icon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
            }
            
            clip.restore();
        }
        return;
    }
}

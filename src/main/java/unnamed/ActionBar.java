/*
 * Draws a command bar along the bottom of a screen and routes key and pointer input to that
 * screen's commands. The first left and first right command give the bar's labels or icons. When
 * there is more than one right command, the right-side action opens a pop-up list of the remaining
 * right commands above the bar; key or pointer input then moves through that list and fires a row.
 * The bar background, the selection strip and the text skin are static, so every bar shares them.
 * Each fired command first stops the screen's editing and then goes to handleCommand; opening and
 * closing the list also call onMenuOpen and onMenuClose.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;
import sama.framework.app.ConfigStore;

public final class ActionBar {

    /**
     * Added to the text Y of the bar labels and of every list row; the list's selection strip
     * subtracts it again so the strip stays at the row top.
     */
    public static int textOffset;
    private static int barMargin;
    private static int barPadding;
    private AppScreen screen;
    private Graphics graphics;
    private Vector leftCommands;
    private Vector rightCommands;
    /**
     * True while the right-command list is open. It switches the bar labels to string-table text
     * and makes handleKey consume every key.
     */
    private boolean highlight;
    /**
     * The vector currently shown as a list, in practice rightCommands. Element 0 is the bar's own
     * command and never gets a row, so the rows are elements 1 to size - 1.
     */
    private Vector listItems;
    /**
     * Index into listItems of the selected row, kept between 1 and size - 1 while the list is
     * open.
     */
    private int selectedIndex;
    private MenuItem backCommand;
    /**
     * Off-screen copy of the list built by expandList. drawExpandedList reads its width and
     * height, so it must exist before that method runs.
     */
    private Image listImage;
    public static int fontStyle;
    /**
     * Pre-rendered bar background, as wide as the canvas, built once by initBarImages and shared
     * by all bars.
     */
    public static Image backImg;
    /**
     * Selection strip drawn behind the selected row, 3 px narrower than the canvas.
     */
    private static Image menuImg;
    /**
     * When true, lists reserve a column at the right edge for item icons, separated from the text
     * by a darker line.
     */
    private boolean iconColumn;
    private static String menuImgName;
    private static String backImgName;
    private static boolean altLayout;
    /**
     * Bar height per sizeMode unit, used until backImg exists.
     */
    private static int baseBarHeight;
    public static boolean topLineEnabled;
    public static int borderColor;
    public static int topLineColor;
    private static Skin textRenderer;
    public static int menuBackgroundColor;
    public static int shadowStyle;
    public static boolean iconsEnabled;
    public static boolean shadowEnabled;

    /**
     * textRenderer is static, so each new bar resets it for all bars according to the current
     * sizeMode.
     */
    public ActionBar(AppScreen screen) {
        this.highlight = false;
        this.selectedIndex = -1;
        this.backCommand = null;
        if (ConfigStore.sizeMode == 1) {
            textRenderer = Resources.getSkin();
        } else {
            textRenderer = Resources.getSkinD();
        }

        this.screen = screen;
        this.graphics = screen.getGraphics();
        this.leftCommands = new Vector();
        this.rightCommands = new Vector();
        // The first bar created builds the shared images; later bars reuse them.
        if (backImg == null) {
            initBarImages(null);
        }

    }

    /**
     * Builds whichever of backImg and menuImg is still null. A caller's image is only used while
     * backImg is null; otherwise backImgName is loaded, as a path when it contains "/" and as a
     * resource name otherwise. If no source is found the method returns before the menu strip is
     * built. An IOException also leaves menuImg null. In both cases drawBar calls this method
     * again on its next paint.
     */
    private static void initBarImages(Image image) {
        try {
            if (backImg == null) {
                Image source;
                if (image == null) {
                    String name = backImgName;
                    if (name.indexOf("/") >= 0) {
                        source = ImageCache.loadImage(name);
                    } else {
                        source = ImageCache.loadResourceImage(name);
                    }
                } else {
                    source = image;
                }

                if (source == null) {
                    System.out.println("Error : -------------------- >>  actionbar backImg error!");
                    return;
                }

                // getBarHeight still gives the fallback height here, as backImg is not yet set.
                backImg = Image.createImage(AppCanvas.getCanvasWidth(), getBarHeight());
                Graphics backGraphics = backImg.getGraphics();
                // The source is tiled across the full canvas width at the top of the new image.
                ImageTiler.drawHorizontalTiles(backGraphics, 0, 0, AppCanvas.getCanvasWidth(), source, 0, 0);
                if (topLineEnabled) {
                    backGraphics.setColor(topLineColor);
                    backGraphics.drawLine(0, 0, backImg.getWidth(), 0);
                }
            }

            if (menuImg == null) {
                Image tile;
                if (menuImgName.indexOf("/") >= 0) {
                    tile = Image.createImage(menuImgName);
                } else {
                    // A bare name is expanded to a size-specific path under /menu with a .png
                    // suffix.
                    tile = Image.createImage(ConfigStore.sizedPath("/menu/" + menuImgName + ".png"));
                }

                menuImg = Image.createImage(AppCanvas.getCanvasWidth() - 3, tile.getHeight());
                Graphics menuGraphics = menuImg.getGraphics();
                // The loop runs one tile past the integer quotient so that a partial tile covers
                // the remainder. For example, a 240 px canvas with a 50 px tile draws indices 0 to
                // 4, which is 250 px, clipped to the 237 px strip.
                for (int index = 0; index <= AppCanvas.getCanvasWidth() / tile.getWidth(); ++index) {
                    menuGraphics.drawImage(tile, index * tile.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
                }
            }
        } catch (IOException e) {
            return;
        }
    }

    public final void setBackCommand(MenuItem command) {
        this.backCommand = command;
    }

    public final MenuItem getBackCommand() {
        return this.backCommand;
    }

    public final void addLeftCommand(MenuItem command) {
        this.leftCommands.addElement(command);
    }

    public final void addRightCommand(MenuItem command) {
        this.rightCommands.addElement(command);
    }

    public final void clearRightCommands() {
        this.rightCommands.removeAllElements();
    }

    /**
     * Draws the background and then, for each side, either a label or an icon; an icon on a side
     * suppresses that side's text.
     */
    private void drawBar(Graphics g) {
        if (backImg == null || menuImg == null) {
            initBarImages(null);
        }

        // The bar's bottom edge sits at the canvas height.
        g.drawImage(backImg, 0, this.screen.getCanvasHeight(), Graphics.BOTTOM | Graphics.LEFT);
        // While the list is open, both sides show the fixed string-table entries 0 and 1 instead
        // of the first commands' text.
        short[] expandedLeftText = Resources.stringTable.getEncodedTable(0);
        short[] expandedRightText = Resources.stringTable.getEncodedTable(1);
        short[] leftText;
        short[] rightText;
        if (this.highlight) {
            leftText = expandedLeftText;
            rightText = expandedRightText;
        } else {
            leftText = this.leftCommands.size() > 0 ? ((MenuItem) this.leftCommands.elementAt(0)).getData() : null;
            rightText = this.rightCommands.size() > 0 ? ((MenuItem) this.rightCommands.elementAt(0)).getData() : null;
        }

        Image leftIcon = null;
        Image rightIcon = null;
        if (iconsEnabled) {
            leftIcon = this.leftCommands.size() > 0 ? ((MenuItem) this.leftCommands.elementAt(0)).getIcon() : null;
            rightIcon = this.rightCommands.size() > 0 ? ((MenuItem) this.rightCommands.elementAt(0)).getIcon() : null;
        }

        if (leftIcon != null) {
            leftText = null;
        }

        if (rightIcon != null) {
            rightText = null;
        }

        if (leftText != null) {
            int textWidth = textRenderer.measureShorts(leftText);
            // The shadow is the same text drawn 1 px lower and 1 px further right in shadowStyle,
            // before the main pass in fontStyle.
            if (shadowEnabled) {
                textRenderer.setColorScheme(shadowStyle);
                textRenderer.drawCompactHighlight(g, this.screen.getContentHeight() + 1 + textOffset, textWidth + 5 + 1, leftText);
            }

            // Bar text is placed at getContentHeight, the top of the bar area, plus textOffset.
            // The left label's x is its measured width plus 5, matching the right label's width
            // minus 5, so both sit 5 px inside the edges.
            textRenderer.setColorScheme(fontStyle);
            textRenderer.drawCompactHighlight(g, this.screen.getContentHeight() + textOffset, textWidth + 5, leftText);
        }

        if (rightText != null) {
            if (shadowEnabled) {
                textRenderer.setColorScheme(shadowStyle);
                textRenderer.drawCompactHighlight(g, this.screen.getContentHeight() + 1 + textOffset, backImg.getWidth() - 5 + 1, rightText);
            }

            textRenderer.setColorScheme(fontStyle);
            textRenderer.drawCompactHighlight(g, this.screen.getContentHeight() + textOffset, backImg.getWidth() - 5, rightText);
        }

        if (leftIcon != null) {
            // The icons are centred on the bar's middle.
            g.drawImage(leftIcon, 5, this.screen.getContentHeight() + backImg.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
        }

        if (rightIcon != null) {
            g.drawImage(rightIcon, backImg.getWidth() - 5, this.screen.getContentHeight() + backImg.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);
        }

    }

    /**
     * Paints into the Graphics taken from the screen at construction.
     */
    public final void repaint() {
        this.paint(this.graphics);
    }

    /**
     * The list is drawn after the bar, so its rows cover the content area just above the bar.
     */
    public final void paint(Graphics g) {
        this.drawBar(g);
        if (this.highlight) {
            this.drawExpandedList(g);
        }

    }

    /**
     * Redraws the open list straight onto g from listItems; it runs after each selection move. It
     * repeats the layout that expandList used for listImage, shifted down by top, and flushes the
     * canvas itself.
     */
    private void drawExpandedList(Graphics g) {
        int count = this.listItems.size() - 1;
        int itemHeight = MenuItem.getSmallHeight();
        // The list's bottom edge touches the bar. With 3 rows of 20 px and a content height of
        // 300, the list spans y 240 to 300.
        int top = this.screen.getContentHeight() - count * itemHeight;
        g.setColor(menuBackgroundColor);
        g.fillRect(0, top, this.screen.getScreenWidth(), count * itemHeight);
        g.setColor(borderColor);
        g.drawRect(0, top, this.screen.getScreenWidth(), count * itemHeight);
        int iconWidth = MenuItem.getLargeHeight();
        int textX = 5;
        int iconGap = 0;
        if (this.iconColumn) {
            iconGap = 4;
            g.setColor((new Color(menuBackgroundColor)).darker().getRgb());
            // The separator sits 4 px left of the icon column, whose width is the large item
            // height.
            g.drawLine(this.listImage.getWidth() - iconWidth - 4, top, this.listImage.getWidth() - iconWidth - 4, top + this.listImage.getHeight());
            textX = iconWidth + 5;
        }

        // Text for row index starts 2 * sizeMode + textOffset below top, then moves down one item
        // height per row.
        int textTop = top + (2 * ConfigStore.sizeMode + textOffset);
        textRenderer.setColorScheme(0);

        for (int index = 1; index <= count; ++index) {
            int itemY = textTop + (index - 1) * itemHeight;
            MenuItem item = (MenuItem) this.listItems.elementAt(index);
            textRenderer.setColorScheme(0);
            if (item.isSelected()) {
                // The highlight strip starts at the row top, above the text offset.
                g.drawImage(menuImg, 2, itemY - textOffset, Graphics.TOP | Graphics.LEFT);
                textRenderer.setColorScheme(0);
            }

            Image icon;
            if (this.iconColumn && (icon = item.getIcon()) != null) {
                // The icon is centred in its row.
                g.drawImage(icon, this.listImage.getWidth() - iconWidth / 2, itemY + itemHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            if (Resources.isLeftToRight()) {
                textRenderer.drawCompact(g, itemY, textX, item.getData());
            } else {
                // Right-to-left text is anchored on the right and shifted left of the icon column
                // by twice the icon gap.
                textRenderer.drawCompactHighlight(g, itemY, this.screen.getScreenWidth() - textX - iconGap * 2, item.getData());
            }
        }

        AppCanvas.instance.flushGraphics();
    }

    /**
     * Opens items as a list: it flags the bar as expanded, tells the screen, selects element 1 and
     * redraws the bar with the expanded labels. listImage is cleared first, so the image is always
     * rebuilt, with element 1 highlighted. This needs at least two elements, which both callers
     * ensure by checking size > 1.
     */
    private void expandList(Vector items) {
        this.highlight = true;
        this.listItems = items;
        this.screen.onMenuOpen();
        this.listImage = null;

        // Every selection flag is cleared first so that only element 1 is marked, whatever an
        // earlier open left behind.
        for (int index = 0; index < this.listItems.size(); ++index) {
            ((MenuItem) this.listItems.elementAt(index)).setSelected(false);
        }

        ((MenuItem) this.listItems.elementAt(1)).setSelected(true);
        this.selectedIndex = 1;
        this.drawBar(this.graphics);
        Graphics g = this.graphics;
        int count = this.listItems.size() - 1;
        int itemHeight = MenuItem.getSmallHeight();
        if (this.listImage == null) {
            this.listImage = Image.createImage(this.screen.getScreenWidth(), itemHeight * count);
            Graphics listGraphics = this.listImage.getGraphics();
            listGraphics.setColor(menuBackgroundColor);
            listGraphics.fillRect(0, 0, this.listImage.getWidth(), this.listImage.getHeight());
            listGraphics.setColor(borderColor);
            listGraphics.drawRect(0, 0, this.listImage.getWidth(), this.listImage.getHeight());
            int iconWidth = MenuItem.getLargeHeight();
            int textX = 5;
            int iconGap = 0;
            if (this.iconColumn) {
                iconGap = 4;
                listGraphics.setColor((new Color(menuBackgroundColor)).darker().getRgb());
                listGraphics.drawLine(this.listImage.getWidth() - iconWidth - 4, 0, this.listImage.getWidth() - iconWidth - 4, this.listImage.getHeight());
                textX = iconWidth + 5;
            }

            int textTop = 2 * ConfigStore.sizeMode + textOffset;

            for (int index = 1; index <= count; ++index) {
                MenuItem item = (MenuItem) this.listItems.elementAt(index);
                int itemY = textTop + (index - 1) * itemHeight;
                textRenderer.setColorScheme(0);
                if (item.isSelected()) {
                    listGraphics.drawImage(menuImg, 2, itemY - textOffset, Graphics.TOP | Graphics.LEFT);
                    textRenderer.setColorScheme(0);
                }

                Image icon;
                if (this.iconColumn && (icon = item.getIcon()) != null) {
                    listGraphics.drawImage(icon, this.listImage.getWidth() - iconWidth / 2, itemY + itemHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                if (Resources.isLeftToRight()) {
                    textRenderer.drawCompact(listGraphics, itemY, textX, item.getData());
                } else {
                    textRenderer.drawCompactHighlight(listGraphics, itemY, this.screen.getScreenWidth() - textX - iconGap * 2, item.getData());
                }
            }
        }

        // The list slides up out of the bar. Each pass draws the top shown px of listImage with
        // their bottom at the content height, until the timer's value reaches the full list
        // height.
        ProgressTimer timer = new ProgressTimer(150, count * itemHeight);

        int shown;
        do {
            timer.update();
            shown = timer.value;
            g.drawRegion(this.listImage, 0, 0, this.screen.getScreenWidth(), shown, Sprite.TRANS_NONE, 0, this.screen.getContentHeight() - shown, Graphics.TOP | Graphics.LEFT);
            AppCanvas.instance.flushGraphics();
        } while (shown < count * itemHeight);

        // The list is drawn once more at its full height so it ends complete.
        g.drawRegion(this.listImage, 0, 0, this.screen.getScreenWidth(), count * itemHeight, Sprite.TRANS_NONE, 0, this.screen.getContentHeight() - count * itemHeight, Graphics.TOP | Graphics.LEFT);
        AppCanvas.instance.flushGraphics();
    }

    public final boolean isExpanded() {
        return this.highlight;
    }

    /**
     * Clears the flag first so the repaint that follows draws the bar without the list, then tells
     * the screen the menu closed.
     */
    private void collapse() {
        this.highlight = false;
        this.screen.repaint();
        this.screen.onMenuClose();
    }

    /**
     * Returns true when the key was used. While the list is open every key counts as used, even
     * keys that do nothing.
     */
    public final boolean handleKey(int key) {
        if (!this.highlight) {
            // While collapsed, any right command whose shortcutKey matches the key fires directly,
            // before soft-key handling.
            for (int index = 0; index < this.rightCommands.size(); ++index) {
                MenuItem command = (MenuItem) this.rightCommands.elementAt(index);
                if (command.shortcutKey == key) {
                    this.screen.repaint();
                    if (this.screen.editing) {
                        this.screen.stopEditing();
                    }

                    this.screen.handleCommand(command);
                    return true;
                }
            }
        }

        MenuItem item;
        switch (key) {
            // Key -7 with the list open fires the selected row. With the list closed, it opens the
            // list when there is more than one right command, fires the single right command, or
            // returns false when there is none.
            case -7:
                if (this.highlight) {
                    // Collapsing before handleCommand means the command runs with the list already
                    // gone.
                    this.collapse();
                    item = (MenuItem) this.listItems.elementAt(this.selectedIndex);
                    if (this.screen.editing) {
                        this.screen.stopEditing();
                    }

                    this.screen.handleCommand(item);
                    return true;
                }

                if (this.rightCommands.size() > 1) {
                    this.expandList(this.rightCommands);
                    return true;
                }

                if (this.rightCommands.size() > 0) {
                    item = (MenuItem) this.rightCommands.elementAt(0);
                    if (this.screen.editing) {
                        this.screen.stopEditing();
                    }

                    this.screen.handleCommand(item);
                    return true;
                }

                return false;
            // Key -6 closes an open list without firing anything; otherwise it fires the first
            // left command.
            case -6:
                if (this.highlight) {
                    this.collapse();
                    return true;
                }

                if (this.leftCommands.size() > 0) {
                    item = (MenuItem) this.leftCommands.elementAt(0);
                    if (this.screen.editing) {
                        this.screen.stopEditing();
                    }

                    this.screen.handleCommand(item);
                    return true;
                }

                return false;
            // Key -5 fires the selected row, as -7 does, when the list is open. When the list is
            // closed it fires backCommand; without one it falls back to the -7 handling, except on
            // a ViewScreen, which gets the final return value of false.
            case -5:
                if (this.highlight) {
                    this.highlight = false;
                    this.screen.repaint();
                    this.screen.onMenuClose();
                    item = (MenuItem) this.listItems.elementAt(this.selectedIndex);
                    if (this.screen.editing) {
                        this.screen.stopEditing();
                    }

                    this.screen.handleCommand(item);
                    return true;
                }

                if (this.backCommand != null) {
                    if (this.screen.editing) {
                        this.screen.stopEditing();
                    }

                    this.screen.handleCommand(this.backCommand);
                    return true;
                } else if (!(this.screen instanceof ViewScreen)) {
                    return this.handleKey(-7);
                }
                break;
            // Keys -2 and -1 move the selection down and up, with wrap-around. With four items the
            // rows are 1 to 3: moving past 3 returns to 1, and moving above 1 goes to 3.
            case -2:
                if (this.highlight) {
                    ((MenuItem) this.listItems.elementAt(this.selectedIndex)).setSelected(false);
                    this.selectedIndex = this.selectedIndex + 1;
                    if (this.selectedIndex == this.listItems.size()) {
                        this.selectedIndex = 1;
                    }

                    ((MenuItem) this.listItems.elementAt(this.selectedIndex)).setSelected(true);
                    this.drawExpandedList(this.graphics);
                    return true;
                }
                break;
            case -1:
                if (this.highlight) {
                    ((MenuItem) this.listItems.elementAt(this.selectedIndex)).setSelected(false);
                    this.selectedIndex = this.selectedIndex - 1;
                    if (this.selectedIndex == 0) {
                        this.selectedIndex = this.listItems.size() - 1;
                    }

                    ((MenuItem) this.listItems.elementAt(this.selectedIndex)).setSelected(true);
                    this.drawExpandedList(this.graphics);
                    return true;
                }
        }

        if (this.highlight) {
            return true;
        } else {
            return false;
        }
    }

    public static int getBarHeight() {
        // Before the image exists, height is baseBarHeight per sizeMode unit, for example 25 * 2
        // = 50.
        return backImg != null ? backImg.getHeight() : baseBarHeight * ConfigStore.sizeMode;
    }

    /**
     * A different name drops the cached menuImg, so the next drawBar rebuilds the strip from the
     * new name.
     */
    public static void setMenuImageName(String name) {
        if (menuImgName != name) {
            menuImgName = name;
            menuImg = null;
        }

    }

    /**
     * While the list is open, a tap above the bar picks a row counted upward from the bar. A tap
     * on the bar fires the selected row on the right half or closes the list on the left half.
     * While the list is closed, only taps on the bar act, firing the first left or right command
     * by half. A tap exactly at the middle x acts on neither side.
     */
    public final boolean handlePointer(int x, int y) {
        if (this.highlight) {
            int row;
            if (y > this.screen.getContentHeight()) {
                row = -1;
            } else {
                // Row 0 is the row touching the bar. With size 4, item height 20 and content
                // height 300, y 285 gives row 0 and index 3, the bottom row. y 225 gives row 3 and
                // index 0, which is not fired.
                row = (this.screen.getContentHeight() - y) / MenuItem.getSmallHeight();
            }

            MenuItem item;
            if (row > -1) {
                int index;
                if ((index = this.listItems.size() - row - 1) >= 0 && index < this.listItems.size()) {
                    item = (MenuItem) this.listItems.elementAt(index);
                } else {
                    item = null;
                }

                if (item != null && index > 0) {
                    this.collapse();
                    if (this.screen.editing) {
                        this.screen.stopEditing();
                    }

                    this.screen.handleCommand(item);
                }

                // While the list is open, any tap above the bar is consumed, even one that misses
                // every row, and the list stays open.
                return true;
            }

            // Bar taps made while the list is open end at the final return false, whether or not
            // they acted.
            if (x > this.screen.getScreenWidth() / 2) {
                this.collapse();
                item = (MenuItem) this.listItems.elementAt(this.selectedIndex);
                if (this.screen.editing) {
                    this.screen.stopEditing();
                }

                this.screen.handleCommand(item);
            } else if (x < this.screen.getScreenWidth() / 2) {
                this.collapse();
            }
        } else {
            // While the list is closed, taps above the bar are left to the screen.
            if (y < this.screen.getContentHeight()) {
                return false;
            }

            MenuItem leftCommand = null;
            MenuItem rightCommand = null;
            if (this.leftCommands.size() != 0) {
                leftCommand = (MenuItem) this.leftCommands.firstElement();
            }

            if (this.rightCommands.size() != 0) {
                rightCommand = (MenuItem) this.rightCommands.firstElement();
            }

            if (leftCommand != null && x < this.screen.getScreenWidth() / 2) {
                if (this.screen.editing) {
                    this.screen.stopEditing();
                }

                this.screen.handleCommand(leftCommand);
                return true;
            }

            if (rightCommand != null && x > this.screen.getScreenWidth() / 2) {
                // A right-half tap with several right commands opens the list instead of firing
                // the first one.
                if (this.rightCommands.size() > 1) {
                    this.expandList(this.rightCommands);
                    return true;
                }

                if (this.screen.editing) {
                    this.screen.stopEditing();
                }

                this.screen.handleCommand(rightCommand);
                return true;
            }
        }

        return false;
    }

    /**
     * Takes effect only while backImg is null; once a bar image exists, the given image is
     * ignored.
     */
    public static void setBarImage(Image image) {
        initBarImages(image);
    }

    /**
     * Applies from the next list open or redraw.
     */
    public final void enableExpandedIcons(boolean enabled) {
        this.iconColumn = enabled;
    }


    static {
        // With baseBarHeight 25, the bar is 25 px high at sizeMode 1 until the bar image exists.
        textOffset = 0;
        barMargin = 0;
        barPadding = 0;
        fontStyle = 1;
        backImg = null;
        menuImg = null;
        ActionBar.menuImgName = "command_high";
        ActionBar.backImgName = "actionbar";
        altLayout = false;
        baseBarHeight = 25;
        topLineEnabled = true;
        borderColor = 8158332;
        topLineColor = 0;
        menuBackgroundColor = 15592942;
        shadowStyle = 0;
        iconsEnabled = true;
        shadowEnabled = false;
    }
}

/*
 * Models one list row whose text is turned into short glyph codes by a Skin painter and drawn
 * through that painter. paint draws straight into a caller's Graphics: it lays the row out from
 * the left edge when the painter is a LeftToRightLayout and from the right edge otherwise.
 * getImage instead renders into an offscreen Image that it keeps until the selection or offset
 * changes. setPainter must come before getTextWidth, setText, getImage, paint or localizeText,
 * because all of them use the painter. Icons are fetched through ImageCache on each draw, so
 * repeated draws reuse cached images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

public class ListViewItem {
    /**
     * Evaluates to 1 and is the inset used in every width and position sum below.
     */
    private static int padding = 2 - 1;
    private int backgroundColor = 0xf4f3f3;
    public String text;
    private short[] glyphs;
    private String iconPath;
    private String secondaryIconPath;
    private Image iconImage = null;
    private boolean highlighted = false;
    private Image cachedImage = null;
    private boolean selected = false;
    private int xOffset = -1;
    public int index;
    private Skin painter;
    private boolean showIcons;
    private boolean centered = false;
    public Image secondaryIconImage = null;
    private boolean dirty = false;
    /**
     * -1 means no override; the right-edge branch of paint replaces the caller's colour scheme
     * with any other value.
     */
    private int forcedColor = -1;

    /**
     * glyphs stay null, so they are parsed from text the first time getGlyphs or getTextWidth
     * needs them.
     */
    public ListViewItem(int index, String text) {
        this.glyphs = null;
        this.text = text;
        this.iconPath = null;
        this.index = index;
    }

    public ListViewItem(int index, short [] glyphs) {
        this(index, null, glyphs, null, -1);
    }
    public ListViewItem(int index, String iconPath, short[]glyphs, String text) {
        this(index, iconPath,glyphs,text, -1);
    }
    private ListViewItem(int index, String iconPath, short[] glyphs, String text, int foo) {
        this.glyphs = glyphs;
        this.text = text;
        this.iconPath = iconPath;
        this.index = index;
        forcedColor = -1;
    }

    /**
     * Renders again only when there is no cached image or selected or xOffset differs from the
     * last call; otherwise it returns the same Image untouched. The image size is fixed when it is
     * first created, so a change in text width needs invalidateImage first.
     */
    public final Image getImage(boolean selected, int xOffset) {
        System.out.println("listviewItem.getImage() in low memory!!!");
        if (cachedImage == null || this.selected != selected || this.xOffset != xOffset) {
            this.selected = selected;
            this.xOffset = xOffset;
            int pad = padding;
            // Each sizeMode unit reserves 20 pixels, so sizeMode 2 with icons shown leaves 40
            // pixels.
            int iconWidth = this.showIcons ? 20 * ConfigStore.sizeMode : 0;
            // getTextWidth needs the painter and glyphs at this point; later calls reuse this
            // mutable image and draw over it.
            if (this.cachedImage == null) {
                this.cachedImage = Image.createImage(this.getTextWidth(), ListView.itemHeight);
            }
            final Graphics generalGraphics = this.cachedImage.getGraphics();
            // The whole image is filled first so that earlier content is erased before the icon
            // and text are drawn on top.
            if (this.selected) {
                this.painter.setColorScheme(ListView.selectedScheme);
                generalGraphics.setColor(ListView.selectedColor);
                generalGraphics.fillRect(0, 0, this.cachedImage.getWidth(), this.cachedImage.getHeight());
            }
            else {
                this.painter.setColorScheme(0);
                generalGraphics.setColor(this.backgroundColor);
                generalGraphics.fillRect(0, 0, this.cachedImage.getWidth(), this.cachedImage.getHeight());
            }
            if (this.showIcons && this.iconPath != null) {
                // A path containing "/" is loaded as a full path; anything else is taken as a name
                // under /images/.
                if (this.iconPath.indexOf("/") >= 0) {
                	this.iconImage = ImageCache.loadImage(this.iconPath);
                }
                else {
                	this.iconImage = ImageCache.loadResourceImage(this.iconPath);
                }
                // The icon's right edge sits at width - pad + xOffset.
                generalGraphics.drawImage(this.iconImage, this.cachedImage.getWidth() - pad + this.xOffset, (this.cachedImage.getHeight() - this.iconImage.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
            }
            // The text's right anchor sits left of the icon slot: for a 71-pixel image with icons
            // shown, sizeMode 1 and xOffset 0, it is 71 - 1 - 20 + 0 = 50.
            this.painter.drawCompactHighlight(generalGraphics, (ListView.itemHeight - this.painter.height) / 2, this.cachedImage.getWidth() - pad - iconWidth + this.xOffset, this.glyphs);
        }
        return cachedImage;
    }

    /**
     * Width is icon slot plus glyph width plus padding; for example icons shown, sizeMode 1 and
     * 50-pixel glyphs give 20 + 50 + 1 = 71.
     */
    public int getTextWidth() {
        // The glyphs are parsed lazily from text, so text must be non-null if glyphs were never
        // given.
        if(glyphs == null) {
            glyphs = painter.parseShortBuffer(new StringBuffer(this.text));
        }
        int iconWidth = this.showIcons ? 20 * ConfigStore.sizeMode : 0;
        return iconWidth + this.painter.measureShorts(this.glyphs) + padding;
    }

    public final void setPainter(final Skin painter) {
        this.painter = painter;
    }
    private short[] getGlyphs() {
        if(glyphs == null) {
            glyphs = painter.parseShortBuffer(new StringBuffer(this.text));
        }
        return glyphs;
    }

    public final boolean isEditable() {
        return false;
    }

    /**
     * right and left bound the row, top is its upper edge and rowHeight its height; scrollX shifts
     * only the text, and clipTop and clipBottom limit the text's vertical clip.
     */
    public void paint(Graphics generalGraphics, int colorScheme, int right, int left, int top, int scrollX, int clipTop, int clipBottom, int rowHeight) {
        // left-to-right painters (LeftToRightLayout) lay the row out from the left edge, all others from the right edge
        if (this.painter instanceof LeftToRightLayout) {
            // This branch uses the caller's colourScheme as is; forcedColor is not applied here.
            this.painter.setColorScheme(colorScheme);
            // Low memory halves the icon slot to 10 pixels per sizeMode unit.
            int iconWidth = Application.hasLowMemory ? 10 : 20;
            // The 3-pixel gap follows the icon slot; for example, icons shown, sizeMode 1 and
            // normal memory give 20 + 3 = 23.
            int textOffset = this.showIcons ? iconWidth * ConfigStore.sizeMode : 0;
            textOffset += 3;
            int secondaryIconSpace = 0;
            if (this.secondaryIconPath != null) {
                secondaryIconSpace += (this.showIcons ? iconWidth * ConfigStore.sizeMode : 0);
            }
            if (this.centered) {
                // A centred row is anchored at the row's horizontal midpoint and skips clipping
                // entirely.
                this.painter.drawCompactSelected(generalGraphics, top + (rowHeight - this.painter.height) / 2, left + (right - left) / 2, this.getGlyphs());
            }
            else {
                // The clip box starts after the secondary icon space and is narrowed by
                // getIconSpace, so the text cannot paint over either icon.
                final Rect rect = new Rect(left + secondaryIconSpace + padding, top, right - left - this.getIconSpace(), rowHeight);
                final Rect intersect = rect.intersect(left, clipTop, right - left, clipBottom - clipTop);
                // An empty intersection means the row is outside the clip band, so the icons are
                // skipped as well.
                if (intersect.height == 0) {
                    return;
                }
                // The clip is narrowed only around the text draw and restored afterwards, so the
                // icons below are drawn unclipped.
                final ClipRegion clipRegion = new ClipRegion(generalGraphics);
                clipRegion.setClip(intersect);
                // Text shifts left by scrollX.
                this.painter.drawCompact(generalGraphics, top + (rowHeight - this.painter.height) / 2, left + padding + textOffset - scrollX, this.getGlyphs());
                clipRegion.restore();
            }
            // In low memory a single glyph of code 17 is drawn at the icon position instead of
            // loading either icon image, and the method returns.
            if (Application.hasLowMemory && this.showIcons && this.iconPath != null) {
                final Skin skin = this.painter;
                final int markerY = top + (rowHeight - this.painter.height) / 2;
                final int markerX = left + padding;
                final short[] marker = {17};
                skin.drawCompact(generalGraphics, markerY, markerX, marker);
                return;
            }
            if (this.showIcons && this.iconPath != null) {
                if (this.iconPath.indexOf("/") >= 0) {
                    this.iconImage = ImageCache.loadImage(this.iconPath);
                }
                else {
                    this.iconImage = ImageCache.loadResourceImage(this.iconPath);
                }
                // The primary icon sits at the left edge here.
                generalGraphics.drawImage(this.iconImage, left + padding, top + (rowHeight - this.iconImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }
            if (this.showIcons && this.secondaryIconPath != null) {
                if (this.secondaryIconPath.indexOf("/") >= 0) {
                    this.secondaryIconImage = ImageCache.loadImage(this.secondaryIconPath);
                }
                else {
                    this.secondaryIconImage = ImageCache.loadResourceImage(this.secondaryIconPath);
                }
                // Here the secondary icon is anchored at the right edge; the right-edge branch
                // mirrors this.
                generalGraphics.drawImage(this.secondaryIconImage, right - padding, top + (rowHeight - this.secondaryIconImage.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
            }
            return;
        }
        // forcedColor, when set, wins over the scheme the caller passed.
        if (this.forcedColor != -1) {
            colorScheme = this.forcedColor;
        }
        this.painter.setColorScheme(colorScheme);
        int iconWidth = Application.hasLowMemory ? 10 : 20;
        int textOffset = this.showIcons ? iconWidth * ConfigStore.sizeMode : 0;
        textOffset += 3;
        int secondaryIconSpace = 0;
        if (this.secondaryIconPath != null) {
            secondaryIconSpace += (this.showIcons ? iconWidth * ConfigStore.sizeMode : 0);
        }
        if (this.centered) {
            this.painter.drawCompactSelected(generalGraphics, top + (rowHeight - this.painter.height) / 2, left + (right - left) / 2, this.getGlyphs());
        }
        else {
            final Rect rect = new Rect(left + secondaryIconSpace + padding, top, right - left - this.getIconSpace(), rowHeight);
            final Rect intersect = rect.intersect(left, clipTop, right - left, clipBottom - clipTop);
            if (intersect.height == 0) {
                return;
            }
            final ClipRegion clipRegion = new ClipRegion(generalGraphics);
            clipRegion.setClip(intersect);
            // The text's right anchor is right - padding - textOffset + scrollX; for example right
            // 240, icons shown, sizeMode 1 and normal memory give 240 - 1 - 23 + 0 = 216.
            this.painter.drawCompactHighlight(generalGraphics, top + (rowHeight - this.painter.height) / 2, right - padding - textOffset + scrollX, this.getGlyphs());
            clipRegion.restore();
        }
        if (Application.hasLowMemory && this.showIcons && this.iconPath != null) {
            final Skin skin = this.painter;
            final int markerY = top + (rowHeight - this.painter.height) / 2;
            final int markerX = right - padding;
            final short[] marker = {17};
            skin.drawCompactHighlight(generalGraphics, markerY, markerX, marker);
            return;
        }
        if (this.showIcons && this.iconPath != null) {
            if (this.iconPath.indexOf("/") >= 0) {
                this.iconImage = ImageCache.loadImage(this.iconPath);
            }
            else {
                this.iconImage = ImageCache.loadResourceImage(this.iconPath);
            }
            // The primary icon's right edge sits one pixel inside the row's right edge.
            generalGraphics.drawImage(this.iconImage, right - padding, top + (rowHeight - this.iconImage.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
        }
        if (this.showIcons && this.secondaryIconPath != null) {
            if (this.secondaryIconPath.indexOf("/") >= 0) {
                this.secondaryIconImage = ImageCache.loadImage(this.secondaryIconPath);
            }
            else {
                this.secondaryIconImage = ImageCache.loadResourceImage(this.secondaryIconPath);
            }
            generalGraphics.drawImage(this.secondaryIconImage, left + padding, top + (rowHeight - this.secondaryIconImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void setShowIcons(final boolean showIcons) {
        this.showIcons = showIcons;
    }

    /**
     * Clearing iconImage means the next paint fetches the icon again from ImageCache using the new
     * path.
     */
    public final void setIconPath(final String iconPath) {
        this.iconImage = null;
        this.iconPath = iconPath;
    }

    public final void setSecondaryIconPath(final String secondaryIconPath) {
        this.secondaryIconImage = null;
        this.secondaryIconPath = secondaryIconPath;
    }
    /**
     * The glyphs are re-parsed at once, so the painter must already be set; cachedImage is not
     * cleared here.
     */
    public final void setText(final StringBuffer sb) {
        this.text = sb.toString();
        this.glyphs = painter.parseShortBuffer(sb);
    }

    /**
     * Example: icons shown, sizeMode 2, normal memory, secondary path set gives 40 + 40 + 1 = 81.
     * With icons hidden it is just padding, 1.
     */
    private int getIconSpace() {
        // Unlike getTextWidth, which always uses 20, this uses 10 pixels per sizeMode unit in low
        // memory.
        final int iconWidth = Application.hasLowMemory ? 10 : 20;
        return (this.showIcons ? (iconWidth * ConfigStore.sizeMode) : 0) + ((this.secondaryIconPath != null) ? 0 + (this.showIcons ? (iconWidth * ConfigStore.sizeMode) : 0) : 0) + padding;
    }

    public final void setCentered(final boolean centered) {
        this.centered = centered;
    }

    /**
     * The next getImage call allocates a new image sized from the current getTextWidth.
     */
    public final void invalidateImage() {
        cachedImage = null;
    }

    public final String getIconPath() {
        return this.iconPath;
    }

    public final String getSecondaryIconPath() {
        return this.secondaryIconPath;
    }

    /**
     * Only text is replaced; glyphs parsed earlier are kept, so the localized text appears only
     * where glyphs were still null or after setText.
     */
    public final void localizeText() {
        if (this.text == null) {
            return;
        }
        this.text = this.painter.localize(this.text);
    }

}

/*
 * A list item that shows the item's codes text with a hint line beneath it, and opens a
 * LookupScreen for its command id on key -5 or on a tap while active. layout sets the padding and
 * a skin stored on InputBase, which paintAt uses for both lines. While the item is active, an
 * arrow image is drawn left of the codes text. setCommand supplies the command id and the hint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

public class HintItem extends ListItem {

    private Skin skin;
    private int padding;
    private int rightInset;
    private Image arrowImage;
    private int commandId;
    private String hint;

    /**
     * Creates InputBase.skin only when it is still null and either memory is not low or the canvas
     * is wider than 300 px. The skin is shared, so the first item to lay out sets it for all.
     * rightInset is three times the padding, 9 px.
     */
    public final void layout(int width, int height) {
        super.layout(width, height);
        this.padding = 3;
        if ((!Application.hasLowMemory || Application.hasLowMemory && AppCanvas.getCanvasWidth() > 300) && InputBase.skin == null) {
            // sizeMode picks the primary or the secondary skin; screenMode 3 or 2 then replaces
            // that choice with a large skin or a sized GlyphFont.
            if (ConfigStore.sizeMode == 1) {
                InputBase.skin = Resources.createPrimarySkin(InputBase.skinIndex);
                if (Resources.screenMode == 3) {
                    InputBase.skin = Resources.getLargeSkin(InputBase.skinIndex);
                } else if (Resources.screenMode == 2) {
                    InputBase.skin = GlyphFont.getSizedInstance(InputBase.skinIndex);
                }
            } else {
                InputBase.skin = Resources.createSecondarySkin(InputBase.skinIndex);
                if (Resources.screenMode == 3) {
                    InputBase.skin = Resources.getLargeSkin(InputBase.skinIndex);
                } else if (Resources.screenMode == 2) {
                    InputBase.skin = GlyphFont.getSizedInstance(InputBase.skinIndex);
                }
            }
        }

        this.skin = InputBase.skin;
        this.rightInset = this.padding * 3;
    }

    public final void paintAt(Graphics g, int y, int xOffset) {
        // bounds.x is shifted left by xOffset only while drawing and is restored at the end, so
        // the stored bounds stay unshifted; bounds.y keeps the y passed in.
        this.bounds.y = y;
        this.bounds.x -= xOffset;
        if (this.codes != null) {
            Skin labelSkin = this.skin == null ? Resources.getSkin(InputBase.skinIndex) : this.skin;
            if (Resources.screenMode == 3) {
                labelSkin = Resources.getLargeSkin(InputBase.skinIndex);
            }

            // The codes text is drawn ending rightInset px inside the right edge, and the width it
            // returns places the arrow.
            int labelWidth = labelSkin.drawCompactHighlight(g, this.bounds.y + this.padding, this.bounds.x + this.bounds.width - this.rightInset, this.codes);
            if (this.isActive()) {
                // The arrow is loaded once per item, from a different file in screenMode 1.
                if (this.arrowImage == null) {
                    this.arrowImage = ImageCache.loadImage("/components/lookup/se.bin");
                    if (Resources.screenMode == 1) {
                        this.arrowImage = ImageCache.loadImage("/components/lookup/sea.bin");
                    }
                }

                // The arrow's right edge sits just left of the label's measured width.
                g.drawImage(this.arrowImage, this.bounds.getRight() - this.rightInset - labelWidth, this.bounds.y + this.padding, Graphics.TOP | Graphics.RIGHT);
            }
        }

        ClipRegion clip = new ClipRegion(g);
        Skin hintSkin = InputBase.skin == null ? Resources.getSkin(InputBase.skinIndex) : InputBase.skin;
        if (Resources.screenMode == 3) {
            hintSkin = Resources.getLargeSkin(InputBase.skinIndex);
        }

        // The hint line sits one skin height below the first line and is drawn under a clip that
        // is set here and restored afterwards.
        clip.setClip(this.bounds.x + this.padding, this.bounds.y + hintSkin.height + this.padding, this.bounds.getRight() - this.padding, this.bounds.height);
        if (this.hint != null && this.hint.length() > 0) {
            // The hint string is converted with parseShorts on every paint.
            hintSkin.drawCompactHighlight(g, this.bounds.y + hintSkin.height + this.padding, this.bounds.x + this.bounds.width - this.rightInset, hintSkin.parseShorts(this.hint));
        }

        clip.restore();
        this.bounds.x += xOffset;
    }

    public final boolean handleKey(int key, boolean repeated) {
        if (key == -5) {

            // The current screen must be a BaseScreen; the lookup receives this item and its
            // command id.
            LookupScreen lookup = new LookupScreen((BaseScreen) AppCanvas.getCurrentScreen(), this, null, this.commandId);
            Application.appViewer.setScreen(lookup);
            return true;
        } else {
            return super.handleKey(key, repeated);
        }
    }

    /**
     * Long presses are never handled here.
     */
    public final boolean onPointerHeld(int x, int y) {
        return false;
    }

    public final void setCommand(int commandId, String hint) {
        this.commandId = commandId;
        this.hint = hint;
    }

    /**
     * A tap opens the lookup only while the item is active; other taps return false.
     */
    public final boolean onPointerClicked(int x, int y) {
        if (this.isActive()) {

            LookupScreen lookup = new LookupScreen((BaseScreen) AppCanvas.getCurrentScreen(), this, null, this.commandId);
            Application.appViewer.setScreen(lookup);
            return true;
        } else {
            return false;
        }
    }
}

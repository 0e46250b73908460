/*
 * A list row that shows a label (the glyph codes passed to the constructor), the text of the
 * current choice on the row below it, and an optional icon, all right-aligned. Activating it opens
 * a LookupScreen over the items. The constructor turns selectedId into its text, layout picks the
 * shared font and reserves room for the icon, and paintContent draws the icon, the label and the
 * chosen text. setSelection replaces both the shown choice and its id.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

public class InfoPanel extends ListItem {

	private final Vector items;
	private int selectedId = -1;
	private String selectedText;

	protected Image icon;

	private Skin font;
	protected int padding;

  private int iconSpace;

  private Image lookupImage;

	public InfoPanel(String iconId, short[] glyphs, Vector items, int selectedId) {
        super(glyphs);
		this.items = items;
		this.selectedId = selectedId;
		// A negative selectedId means nothing is chosen. Otherwise the text comes from the item
		// whose index matches, the last one if several match, and stays null if none does.
		if (this.selectedId >= 0) {
			for (int i = 0; i < this.items.size(); i++) {
				ListViewItem item = (ListViewItem)this.items.elementAt(i);
				if (item.index == this.selectedId)
					selectedText = item.text;
			}
		}

		// On low-memory devices no icon is loaded, so iconSpace shrinks to the padding alone.
		if (iconId != null && !Application.hasLowMemory) {
			icon = ImageCache.loadImage(iconId);
		}
	}

	public final void layout(int layoutWidth, int layoutHeight) {
		super.layout(layoutWidth, layoutHeight);

    padding = 3;

    // The skin is static and shared through InputBase, so it is built only once, by the first
    // panel laid out while it is still null. Low-memory devices build it only when the canvas is
    // wider than 300 pixels.
    if ((!Application.hasLowMemory ||
        (Application.hasLowMemory && AppCanvas.getCanvasWidth() > 300)
        ) && InputBase.skin == null) {
      // sizeMode 1 takes the primary skin and any other value the secondary skin. Then screenMode
      // 3 or 2 replaces either one with the large or the sized skin.
      if(ConfigStore.sizeMode == 1) {
        InputBase.skin = Resources.createPrimarySkin(InputBase.skinIndex);
        if(Resources.screenMode == 3)
          InputBase.skin = Resources.getLargeSkin(InputBase.skinIndex);
        else if(Resources.screenMode == 2)
          InputBase.skin = GlyphFont.getSizedInstance(InputBase.skinIndex);
      } else {
          InputBase.skin = Resources.createSecondarySkin(InputBase.skinIndex);
          if(Resources.screenMode == 3)
              InputBase.skin = Resources.getLargeSkin(InputBase.skinIndex);
          else if(Resources.screenMode == 2)
              InputBase.skin = GlyphFont.getSizedInstance(InputBase.skinIndex);
      }
    }
    // Can still be null on a narrow low-memory device; the paint methods then fall back to
    // Resources.getSkin.
    font = InputBase.skin;

    // Three paddings of right margin plus the icon width: 9 pixels with no icon at padding 3, or
    // 25 with a 16-pixel icon.
    iconSpace = icon == null ? 3 * padding : 3 * padding + icon.getWidth();

	}

  public final void paintAt(Graphics canvasGraphics, int yPos, int xOffset) {

		// Shifts x for the scroll offset during this paint only and restores it afterwards, so the
		// laid-out x stays valid; y is left at yPos.
		bounds.y = yPos;
		bounds.x = bounds.x - xOffset;

		paintContent(canvasGraphics);

		bounds.x = bounds.x + xOffset;
	}

  protected void paintContent(Graphics canvasGraphics) {

		if (icon != null) {
			canvasGraphics.drawImage(icon, bounds.x +
				bounds.width - padding,
				bounds.y + padding, Graphics.RIGHT | Graphics.TOP);
		}

    paintLookupIcon(canvasGraphics);

		ClipRegion clip = new ClipRegion(canvasGraphics);
    Skin font = InputBase.skin == null ? Resources.getSkin(InputBase.skinIndex) : InputBase.skin;
    // The clip starts one font height down, below the label row; the label and icon were drawn
    // before it was set.
    int textshiftY = font.height;
		clip.setClip(bounds.x + padding,
			bounds.y + textshiftY + padding,
			bounds.getRight() - padding,
			bounds.height
		);

    if(Resources.screenMode == 3)
      font = Resources.getLargeSkin(InputBase.skinIndex);

		// The chosen text goes on the second row, one font height below the label, and ends at the
		// same right edge as the label.
		if (selectedText != null && selectedText.length() > 0) {
        font.drawCompactHighlight(canvasGraphics,
         bounds.y + font.height + padding ,
         bounds.x + bounds.width - iconSpace,
         font.parseShorts(selectedText));
		}

		clip.restore();
	}

  final public void paintLookupIcon(Graphics canvasGraphics) {
		// Without label codes nothing is drawn, not even the lookup image.
		if (codes == null)
			return;

    Skin font = this.font == null ? Resources.getSkin(InputBase.skinIndex) : this.font;
    if(Resources.screenMode == 3)
      font = Resources.getLargeSkin(InputBase.skinIndex);
    // The returned width is used to place the lookup image just left of the label.
    int stringWidth = font.drawCompactHighlight(
      canvasGraphics,
      bounds.y + padding ,
      bounds.x + bounds.width - iconSpace,
      codes
    );

    if(isActive()) {
      // Loaded lazily on the first active paint and then kept; screenMode 1 swaps in the alternate
      // image.
      if(lookupImage == null) {
        this.lookupImage = ImageCache.loadImage("/components/lookup/se.bin");
        if(Resources.screenMode == 1)
          this.lookupImage = ImageCache.loadImage("/components/lookup/sea.bin");
      }
      canvasGraphics.drawImage(this.lookupImage,
        bounds.getRight() - iconSpace - stringWidth,
        bounds.y + padding,
        Graphics.RIGHT | Graphics.TOP
        );
    }
  }

  public boolean handleKey(int keyCode, boolean repeated) {
		// Key code -5 opens the lookup screen, with the current screen as its parent; every other
		// key goes to ListItem.
		if (keyCode == -5) {
      Application.appViewer.setScreen(new LookupScreen((BaseScreen) AppCanvas.getCurrentScreen(), this, items, selectedId));
			return true;
		}
		return super.handleKey(keyCode, repeated);
	}



  public void setSelection(int index, String text) {
		this.selectedId = index;
		this.selectedText = text;
	}

  public final boolean hitTest(int x, int y) {
    return false;

  }

  /**
   * Opens the lookup only when the panel is already active; a tap on an inactive panel returns
   * false.
   */
  public boolean onPointer(int x, int y) {
		if (isActive()) {
      Application.appViewer.setScreen(new LookupScreen((BaseScreen) AppCanvas.getCurrentScreen(), this, items, selectedId));
			return true;
		}
		return false;

  }
}

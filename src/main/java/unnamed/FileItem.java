package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

/**
 * The FileItem displays a file path.
 * Pressing the fire key or clicking on the item opens the file browser
 * screen.
 */
public final class FileItem extends InfoPanel {

	/**
	 * Public, and replaced by setSelection.
	 */
	public String path;
	
	private int mode;

	/**
	 * Constructor for the file item. Sets the field values.
	 *  
	 * @param parent the parent screen.
	 * @param dataDescr the description of the item
	 * @param dataContent the content of the item
	 * @param dataValue the current path of the item
	 */
	public FileItem(InputHost parent, String dataDescr, short[] dataContent, String dataValue) {
		super(dataDescr, dataContent, null, -1);
		this.path = dataValue;
		this.mode = 0;
	}

	/**
	 * Handles key actions of this element.
	 * <List>
	 * <li>when the fire key is pressed the filebrowse screen pops up.</li>
	 * </List>
	 *  
	 * @param keyCode the keycode of the pressed key.
	 * @param repeated true if the key is a repeated key event.
	 * @return true if the key event is handled.
	 */
	public final boolean handleKey(int keyCode, boolean repeated) {
		// -5 is taken as the fire key. The browser opens over the current screen, which must be a
		// BaseScreen or the cast throws.
		if (keyCode == -5) {
			Application.appViewer
					.setScreen(new FileBrowserScreen(
							(BaseScreen) sama.framework.app.AppCanvas.getCurrentScreen(),
					this, this.path, this.mode));
			return true;
		}
		return super.handleKey(keyCode, repeated);
	}

	/**
	 * Handles actions if clicked on this element.
	 * <List>
	 * <li>when clicked on this element, display the filebrowse screen.</li>
	 * </List>
	 *  
	 * @param x the x coordinate of the pointer event.
	 * @param y the y coordinate of the pointer event.
	 * @return true if the item is clicked.
	 */
	public final boolean onPointer(int x, int y) {
		
		// Reacts only while the item is in its pressed state; otherwise the event is left
		// unhandled.
		if (this.isActive()) {
			Application.appViewer
					.setScreen(new FileBrowserScreen(
							(BaseScreen) sama.framework.app.AppCanvas.getCurrentScreen(),
					this, this.path, this.mode));
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the current selection for this element.
	 * 
	 * @param mode the browsing mode passed to the file browser.
	 * @param path the path of the contained file.
	 */
	public final void setSelection(int mode, String path) {
		// The mode is passed to the next file browser opened from this item.
		this.mode = mode;
		this.path = path;
	}

	/**
	 * Hook method for allowing sub-classes to paint their content on their
	 * targeted graphics interface.
	 * 
	 * @param graphics the graphics we are drawing onto.
	 */
	protected final void paintContent(Graphics graphics) {
		if (this.icon != null) {
			graphics.drawImage(this.icon, this.bounds.x
					+ this.bounds.width - this.padding, this.bounds.y
					+ this.padding, Graphics.RIGHT | Graphics.TOP);
		}
		this.paintLookupIcon(graphics);
		ClipRegion clip = new ClipRegion(graphics);
		Skin skin = (InputBase.skin == null) ? 
				Resources.getSkin(InputBase.skinIndex) : InputBase.skin;
		int descrWidth  = this.bounds.width - this.padding;
		int descrX = this.bounds.x + this.padding;

		// The clip starts below the label row, measured with the skin chosen before any reload.
		clip.setClip(descrX, this.bounds.y + skin.height + this.padding,
				descrWidth, this.bounds.height);

		// Skin mode 3 reloads the label skin, and the path's y position then uses the reloaded
		// skin's height.
		if (Resources.screenMode == 3) {
			skin = Resources.getLargeSkin(InputBase.skinIndex);
		}

		if (this.path != null && this.path.length() > 0) {
			// The path color depends on whether Application.theme is set.
			graphics.setColor(Application.theme != null ? ListView.activeColor
					: ListView.inactiveColor);
			String result = this.path;
			// for a .bin file only its folder is shown
			if (result.endsWith(".bin")) {
				// "/a/b/c.bin" becomes "/a/b/". A name with no slash becomes the empty string.
				result = result.substring(0,
						result.lastIndexOf('/') + 1);
			}		
			// x is 10 past the item's left edge.
			graphics.drawString(result, this.bounds.x + 10, this.bounds.y + skin.height
					+ this.padding, Graphics.TOP | Graphics.LEFT);
		}

		// Restores the clip captured before the path was drawn.
		clip.restore();
	}
}

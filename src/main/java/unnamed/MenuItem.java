package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.ConfigStore;

/**
 * A menu item with an id, its text data and an optional icon.
 */

public final class MenuItem {

	private int id;
	private short[] data;
	private boolean selected = false;
	private String iconName;
	private Image icon;
	private static int baseSize = 22;
	/**
	 * This default stays unless the four-argument constructor is used.
	 */
	public int shortcutKey = 404;
	
	
	/**
	 * Constructs a MenuItem with the given id, data, icon name and status code.
	 *  
	 * @param id	  the id of the item
	 * @param data	  The data.
	 * @param iconName The icon name.
	 * @param shortcutKey the key that fires the command from the bar
	 */
	public MenuItem(int id, short[] data
			    , String text, int shortcutKey) {

		// Delegates first, then overwrites the default status code.
		this(id, data, text);
		this.shortcutKey = shortcutKey;
	}
	
	/**
	 * Constructs a MenuItem with the given id, data and icon name.
	 *  
	 * @param id	  the id of the item
	 * @param data	  The data.
	 * @param iconName The icon name.
	 */
	public MenuItem(int id, short[] data
				, String text) {

		this(id, data);
		this.iconName = text;
	}
	

	/**
	 * Constructs a MenuItem with the given id and data.
	 *  
	 * @param id	  the id of the item
	 * @param data	  The data.
	 */
	public MenuItem(int id, short[] data) {

		this.id = id;
		this.data = data;
	}

	/**
	 * Retrieve the id associated with this menu item.
	 *  
	 * @return the id of the item as an int.
	 */
	public final int getId() {

		return this.id;
	}

	/**
	 * Determine if the menu item is selected.
	 *  
	 * @return true if the item is selected, otherwise false.
	 */
	public final boolean isSelected() {

		return this.selected;
	}

	/**
	 * Select or deselect the menu item.
	 *  
	 * @param selected true if selected, otherwise false.
	 */
	public final void setSelected(boolean selected) {

		this.selected = selected;
	}

	/**
	 * Get the data of this menu item
	 *  
	 * @return the data as a short array.
	 */
	public final short[] getData() {

		return this.data;
	}

	/**
	 * Get the height of a small menu item.
	 *  
	 * @return the height as an int.
	 */
	public static int getSmallHeight() 
	{
		// Scales with sizeMode at 22 per step, so mode 2 gives 44 and mode 0 gives 0.
		return baseSize *ConfigStore.sizeMode;
	}

	/**
	 * Get the icon of this menu item, loaded once.
	 *  
	 * @return the icon (Image) of this menu item, or null if it has no icon name.
	 */
	public final Image getIcon() {

		// Items built without an icon name never try to load an image.
		if (this.iconName == null) {
			return null;
		}
		if (this.icon != null) {
			return this.icon;
		}
		// Loaded on the first call and cached. A null result is not cached, so the load is
		// repeated on each call.
		this.icon = ImageCache.loadImage(ConfigStore.sizedPath(this.iconName));
		return this.icon;
	}

	/**
	 * Get the height of a large menu item.
	 *  
	 * @return the height as an int.
	 */
	public static int getLargeHeight() 
	{
		// Scales at 24 per sizeMode step, so mode 2 gives 48.
		return 24*ConfigStore.sizeMode;
	}
}

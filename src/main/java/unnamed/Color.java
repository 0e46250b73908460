package unnamed;

/**
 * A simple replacement for java.awt.Color as javax.microedition.lcdui does
 * not provide this class.
 * <p>
 * Note that the class also holds the named color constants of the
 * java.awt.Color class.
 */
public final class Color {

	/** The white named color constant. */
	private static Color WHITE 		= new Color(255, 255, 255);
	/** The silver named color constant. */
	private static Color SILVER 	= new Color(192, 192, 192);
	/** The gray named color constant. */
	private static Color GRAY 		= new Color(128, 128, 128);
	/** The dark gray named color constant. */
	private static Color DARK_GRAY	= new Color(64, 64, 64);
	/** The black named color constant. */
	private static Color BLACK 		= new Color(0, 0, 0);
	/** The red named color constant. */
	private static Color RED 		= new Color(255, 0, 0);
	/** The pink named color constant. */
	private static Color PINK 		= new Color(255, 175, 175);
	/** The orange named color constant. */
	private static Color ORANGE 	= new Color(255, 200, 0);
	/** The yellow named color constant. */
	private static Color YELLOW 	= new Color(255, 255, 0);
	/** The green named color constant. */
	private static Color GREEN 		= new Color(0, 255, 0);
	/** The magenta named color constant. */
	private static Color MAGENTA 	= new Color(255, 0, 255);
	/** The cyan named color constant. */
	private static Color CYAN 		= new Color(0, 255, 255);
	/** The blue named color constant. */
	private static Color BLUE 		= new Color(0, 0, 255);
	
	/** The RGB value for this color. */
	private int rgb;
	
	/**
	 * Construct a color with the specified RGB values with
	 * alpha = 255, i.e. opaque. 
	 * 
	 * @param r the red value from 0 to 255
	 * @param g the green value from 0 to 255
	 * @param b the blue value from 0 to 255
	 */
	private Color(int r, int g, int b) {
		this(r, g, b, 255);
	} 

	/**
	 * Construct a color with the specified RGB values; the color is always
	 * opaque.
	 * 
	 * @param r the red value
	 * @param g the green value
	 * @param b the blue value
	 * @param a the alpha value (not used)
	 * @throws IllegalArgumentException if a component is outside 0 to 255
	 */
	private Color(int r, int g, int b, int a) {
		// Components are masked into place, but an out-of-range value still throws afterwards, so
		// no color is returned from it. Alpha is always opaque: (255, 0, 0) gives 0xFFFF0000.
		this.rgb = (255 << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
		int alpha = 255;
		boolean invalid = false;
		String components = "";
		if (alpha < 0 || alpha > 255) {
			invalid = true;
			components = components + " Alpha";
		}
		if (r < 0 || r > 255) {
			invalid = true;
			components = components + " Red";
		}
		if (g < 0 || g > 255) {
			invalid = true;
			components = components + " Green";
		}
		if (b < 0 || b > 255) {
			invalid = true;
			components = components + " Blue";
		}
		if (invalid) {
			throw new IllegalArgumentException("Color parameter outside of expected range:" + components);
		}
	}
	
	/**
	 * Construct a color with the specified integer RGB value.
	 * 
	 * @param rgb the rgb value
	 */
	public Color(int rgb) {
		// The high byte is forced to opaque whatever it held, so 0x00123456 and 0x7F123456 both
		// become 0xFF123456 and compare equal.
		this.rgb = 0xFF000000 | rgb;
	}	
	
	/**
	 * Get the red component of this color
	 * 
	 * @return the red value
	 */
	private int getRed() {
		return (this.rgb >> 16) & 0xFF;
	}
	
	/**
	 * Get the green component of this color
	 * 
	 * @return the green value
	 */
	private int getGreen() {
		return (this.rgb >> 8) & 0xFF;
	}
	
	/**
	 * Get the blue component of this color
	 * 
	 * @return the blue value
	 */
	private int getBlue() {
		return this.rgb & 0xFF;
	}

	/**
	 * Return integer RGB value of this color
	 * 
	 * @return the rgb value
	 */
	public final int getRgb() {
		return this.rgb;
	}
	
	/**
	 * Return a darker instance of this color.
	 * 
	 * @return the darker color
	 */
	public final Color darker() {
		// Each component is scaled by 0.7 and truncated: 200 becomes 140 and 1 becomes 0. Repeated
		// calls approach black and never return to the original.
		return new Color(
				Math.max((int) (this.getRed() * 0.7), 0),
				Math.max((int) (this.getGreen() * 0.7), 0),
				Math.max((int) (this.getBlue() * 0.7), 0));
	}
	
	/**
	 * Return the hash code for this color.
	 * 
	 * @return the hash code
	 */
	public final int hashCode() {
	    // The hash is the full ARGB value, which keeps it consistent with equals comparing the
	    // same field.
	    return rgb;
	}
	
	/**
	 * Compares this instance of Color with another object to see if they are 
	 * equal.
	 * 
	 * @param obj the object to compare
	 * @return true if the two objects are equal, otherwise false
	 */
	public final boolean equals(Object obj) {
	    // Only Color instances can be equal, and alpha is always opaque, so this compares red,
	    // green and blue.
	    return (obj instanceof Color) && (((Color)obj).rgb == this.rgb);
	}
	
	/**
	 * Return the String representation of this color.
	 * 
	 * @return the string representation.
	 */
	public final String toString() {
		return this.getClass().getName() + "[r=" + this.getRed() + 
		",g=" + this.getGreen() + ",b=" + this.getBlue() + "]";
	}
}

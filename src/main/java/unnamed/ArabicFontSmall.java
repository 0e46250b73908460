/*
 * Gives the TextLayout base class the lookup tables and glyph sheet for one bitmap font.
 * parseShorts and parseShortBuffer turn text into a short array through ArabicShaper.shape.
 * describeEntry turns a range read from a ShortReader back into text through GlyphDecoder.
 * createColorImage supplies the sheet image, tinted per color. Both constructors fill the same
 * three tables and point colorTable at the offsets, while the sheet, a color-to-image cache and
 * the getInstance singleton (color 0) are static and shared by every instance.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Bitmap font from /a/fonts/h14b.png. It uses the same charset and glyphCodes as ArabicFontWide with
 * its own offsets, and it sets none of the shaping fields.
 */
public final class ArabicFontSmall extends TextLayout {
	
	/**
	 * Maps an Integer color to the sheet tinted with that color. It is created on the first
	 * non-zero request and shared by all instances, and entries are only added here, so each
	 * distinct color keeps one tinted copy of the sheet in memory.
	 */
	private static Hashtable scaledCache;
	/**
	 * Each constructor hands this array by reference to colorTable, so TextLayout reads exactly
	 * this array; changing an element here changes what the base class sees.
	 */
	private int[] glyphOffsets;
	/**
	 * Read together with charset by both the shaper and GlyphDecoder, so a change to one table
	 * must be matched in the other for text to convert both ways consistently.
	 */
	private short[] glyphCodes;
	private String charset;
	/**
	 * Loaded lazily by loadFontSheet and then kept by the class; the untinted path and every tint
	 * both start from this one image.
	 */
	private static Image fontSheet = null;
	/**
	 * Built by getInstance with color 0; objects made with new are separate but still share the
	 * static sheet and cache.
	 */
	private static ArabicFontSmall instance = null;
	
	/**
	 * Leaves the color to TextLayout's no-argument constructor. The table literals are duplicated
	 * in the int constructor, so an edit to either table must be made in both places.
	 */
	public ArabicFontSmall() {
		this.glyphOffsets = new int[]{3, 7, 16, 23, 30, 37, 43, 49, 57, 65, 71, 78, 84, 90, 97, 104, 111, 115, 120, 126, 130, 134, 137, 140, 144, 150, 157, 161, 165, 171, 179, 186, 193, 197, 202, 207, 213, 223, 232, 240, 248, 257, 267, 273, 277, 281, 286, 294, 302, 307, 311, 320, 328, 333, 337, 346, 354, 359, 365, 371, 378, 385, 390, 397, 402, 408, 414, 417, 421, 430, 439, 447, 454, 464, 471, 474, 477, 487, 495, 502, 508, 520, 531, 538, 544, 556, 567, 573, 579, 588, 597, 603, 609, 622, 633, 641, 647, 656, 662, 671, 677, 686, 692, 701, 708, 717, 724, 732, 740, 748, 755, 765, 774, 788, 802, 811, 820, 835, 848, 858, 867, 883, 896, 906, 915, 931, 944, 950, 954, 958, 962, 966, 970, 977, 982, 988, 993, 1000, 1006, 1015, 1021, 1028, 1035, 1043, 1050, 1056, 1063, 1071, 1078, 1085, 1091, 1099, 1106, 1110, 1115, 1127, 1138, 1143, 1148, 1160, 1171, 1176, 1181, 1193, 1204, 1209, 1212, 1224, 1236, 1240, 1244, 1248, 1252, 1257, 1260, 1265, 1271};
		this.glyphCodes = new short[]{175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146, 147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1};
		this.charset = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00bb\u00ab!\u061f\'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";
		this.colorTable = this.glyphOffsets;
	}
	
	/**
	 * Hands the color to TextLayout before filling the tables; getInstance uses this form with 0.
	 */
	public ArabicFontSmall(int color) {
		super(color);
		this.glyphOffsets = new int[]{3, 7, 16, 23, 30, 37, 43, 49, 57, 65, 71, 78, 84, 90, 97, 104, 111, 115, 120, 126, 130, 134, 137, 140, 144, 150, 157, 161, 165, 171, 179, 186, 193, 197, 202, 207, 213, 223, 232, 240, 248, 257, 267, 273, 277, 281, 286, 294, 302, 307, 311, 320, 328, 333, 337, 346, 354, 359, 365, 371, 378, 385, 390, 397, 402, 408, 414, 417, 421, 430, 439, 447, 454, 464, 471, 474, 477, 487, 495, 502, 508, 520, 531, 538, 544, 556, 567, 573, 579, 588, 597, 603, 609, 622, 633, 641, 647, 656, 662, 671, 677, 686, 692, 701, 708, 717, 724, 732, 740, 748, 755, 765, 774, 788, 802, 811, 820, 835, 848, 858, 867, 883, 896, 906, 915, 931, 944, 950, 954, 958, 962, 966, 970, 977, 982, 988, 993, 1000, 1006, 1015, 1021, 1028, 1035, 1043, 1050, 1056, 1063, 1071, 1078, 1085, 1091, 1099, 1106, 1110, 1115, 1127, 1138, 1143, 1148, 1160, 1171, 1176, 1181, 1193, 1204, 1209, 1212, 1224, 1236, 1240, 1244, 1248, 1252, 1257, 1260, 1265, 1271};
		this.glyphCodes = new short[]{175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146, 147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1};
		this.charset = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00bb\u00ab!\u061f\'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";
		this.colorTable = this.glyphOffsets;
	}
	
	/**
	 * The first call builds the shared object; later calls return that same object, whatever
	 * colors other instances were built with.
	 */
	public static ArabicFontSmall getInstance() {
		if(instance == null) {
			instance = new ArabicFontSmall(0);
		}
		
		return instance;
	}
	
	/**
	 * Image.createImage throws IOException when the resource can't be read; fontSheet then stays
	 * null, so the next call tries again.
	 */
	private static Image loadFontSheet() throws java.io.IOException {
		if(fontSheet == null) {
			fontSheet = Image.createImage("/a/fonts/h14b.png");
		}
		
		return fontSheet;
	}
	
	public final short[] parseShortBuffer(StringBuffer buffer) {
		// Unlike ArabicFontWide, this calls ArabicShaper.shape, which takes no trailing flag.
		return ArabicShaper.shape(this.charset, this.glyphCodes, 39, 49, buffer);
	}
	
	/**
	 * Copies s into a fresh StringBuffer before shaping, so the caller's string is untouched; a
	 * null s makes the StringBuffer constructor throw NullPointerException.
	 */
	public final short[] parseShorts(String s) {
		return this.parseShortBuffer(new StringBuffer(s));
	}
	
	/**
	 * Color 0 returns the shared untinted sheet and leaves colorImage as it was. Any other color
	 * is looked up in scaledCache and tinted once on a miss. For example, two calls with 0xFF0000
	 * tint on the first call, store the result, and return the stored image on the second, setting
	 * colorImage both times.
	 */
	protected final Image createColorImage(int color) throws java.io.IOException {
		if(color == 0) {
			return ArabicFontSmall.loadFontSheet();
		}
		
		if(ArabicFontSmall.scaledCache == null) {
			ArabicFontSmall.scaledCache = new Hashtable();
		}
		
		// Hashtable compares Integer keys by value, so a freshly boxed color finds the entry
		// stored under an earlier box.
		this.colorImage = (Image) ArabicFontSmall.scaledCache.get(new Integer(color));
		if(this.colorImage != null) {
			return this.colorImage;
		}
		
		// If loading the sheet throws, the exception leaves before put, so no entry is stored for
		// this color and colorImage stays null from the failed lookup.
		this.colorImage = this.tintImage(ArabicFontSmall.loadFontSheet(), color);
		ArabicFontSmall.scaledCache.put(new Integer(color), this.colorImage);
		return this.colorImage;
	}
	
	/**
	 * Passes from, to and the reader straight to GlyphDecoder along with this font's charset and
	 * glyphCodes.
	 */
	public final StringBuffer describeEntry(ShortReader reader, int from, int to) {
		return GlyphDecoder.describeEntry(this.charset, this.glyphCodes, reader, from, to);
	}
}

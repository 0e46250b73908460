/*
 * Supplies TextLayout with an Arabic bitmap font and its lookup tables. Each constructor hands
 * glyphOffsets to the parent as colorTable and sets the shaping fields. parseShortBuffer and
 * describeEntry both pass glyphChars and glyphIndex to helper classes, so the two tables must stay
 * in step at four glyphIndex entries per character. The font image is loaded once into a static
 * field. createColorImage serves it untinted for colour 0, or as a tinted copy held in a static
 * per-colour cache that all instances share.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Extends TextLayout. Adds isolated support for Arabic character set,
 * which involves joining of character forms.
 */
public final class ArabicFont extends TextLayout
{
	/**
	 * Loaded lazily by loadFont and shared by every instance; it stays null until the first
	 * successful load.
	 */
	private static Image fontImage			= null; 	// "/a/fonts/l14b.png"
	/**
	 * Maps a colour value, boxed as Integer, to a tinted copy of fontImage; nothing in this class
	 * empties it, so each distinct colour keeps one image.
	 */
	private static Hashtable glyphCache;

	/** Glyph offsets in the font image. */
	private int[] glyphOffsets = new int[] {
	/* 0	1	2	3	4	5	6	7	8	9 */
	 1,	 5,	 9, 14, 18,	22, 27, 32, 37, 42,	/* index 0 */
	47, 51, 56, 60, 70,	79, 87, 91, 96,102,	/* index 10 */
   108,114,118,123,126,	136,145,151,157,162,	/* index 20 */
   170,179,188,192,199,	208,216,226,234,242,	/* index 30 */
   251,260,268,277,283,	288,292,305,317,321,	/* index 40 */
   326,339,351,355,360,	373,385,391,398,405,	/* index 50 */
   414,421,427,436,444,	453,461,465,469,481,	/* index 60 */
   491,499,505,515,521,	526,530,542,551,561,	/* index 70 */
   569,587,602,611,619,	636,651,657,662,674,	/* index 80 */
   685,691,696,714,730,	736,745,755,767,775,	/* index 90 */
   783,794,806,816,825,	839,851,860,869,883,	/* index 100 */
   895,908,922,944,965,	978,991,1013,1034,1045,	/* index 110 */
   1055,1074,1092,1103,1113, 1132,1150,1158,1165,1174, /* index 120 */
   1181,1189,1196,1206,1213, 1223,1229,1241,1252,1264, /* index 130 */
   1279,1291,1302,1315,1329, 1342,1353,1365,1380,1392, /* index 140 */
   1403,1416,1431,1435,1440, 1456,1471,1475,1480,1497, /* index 150 */
   1512,1516,1521,1537,1553, 1557,1560,1577,1592,1598, /* index 160 */
   1601,1607,1611,1617,1620, 1627,1632,1643,1655,1665, /* index 170 */
   1677,1687,1699
	};
	/**
	 * Four glyph indices per character of 'glyphChars', in the same order.
	 */
	private short[] glyphIndex = {
		175,	174,	174,	175,
		173,	172,	172,	173,
		171,	170,	170,	171,
		169,	168,	168,	169,
		165,	164,	166,	167,
		161,	160,	162,	163,
		157,	156,	158,	159,
		153,	152,	154,	155,
		149,	148,	150,	151,
		145,	144,	146,	147,
		141,	140,	142,	143,
		137,	136,	138,	139,
		135,	134,	134,	135,
		133,	132,	132,	133,
		131,	130,	130,	131,
		129,	128,	128,	129,
		127,	126,	126,	127,
		123,	122,	124,	125,
		119,	118,	120,	121,
		115,	114,	116,	117,
		111,	110,	112,	113,
		107,	106,	108,	109,
		103,	102,	104,	105,
		99,	98,		100,	101,
		95,	94,		96,		97,
		91,	90,		92,		93,
		87,	86,		88,		89,
		83,	82,		84,		85,
		79,	78,		80,		81,
		75,	74,		76,		77,
		71,	70,		72,		73,
		67,	66,		68,		69,
		65,	64,		64,		65,
		63,	62,		62,		63,
		59,	58,		60,		61,
		59,	58,		57,		56,
		53,	52,		54,		55,
		49,	48,		50,		51,
		45,	44,		46,		47,
		45,	44,		46,		43,
		172,	172,	172,	33,
		172,	172,	172,	34,
		172,	172,	172,	35,
		172,	172,	172,	36,
		172,	172,	172,	37,
		172,	172,	172,	38,
		172,	172,	172,	39,
		172,	172,	172,	40,
		172,	172,	172,	41,
		172,	172,	172,	42,
		172,	172,	172,	32,
		172,	172,	172,	31,
		172,	172,	172,	30,
		172,	172,	172,	29,
		172,	172,	172,	28,
		172,	172,	172,	27,
		172,	172,	172,	26,
		172,	172,	172,	25,
		172,	172,	172,	24,
		172,	172,	172,	23,
		172,	172,	172,	22,
		172,	172,	172,	21,
		172,	172,	172,	20,
		172,	172,	172,	19,
		172,	172,	172,	18,
		172,	172,	172,	17,
		172,	172,	172,	16,
		172,	172,	172,	15,
		172,	172,	172,	14,
		172,	172,	172,	13,
		172,	172,	172,	12,
		172,	172,	172,	11,
		172,	172,	172,	10,
		172,	172,	172,	9,
		172,	172,	172,	8,
		172,	172,	172,	7,
		172,	172,	172,	6,
		172,	172,	172,	5,
		172,	172,	172,	4,
		172,	172,	172,	3,
		172,	172,	172,	2,
		172,	172,	172,	1,
		172,	172,	172,	0,
		172,	172,	172,	-1,
	};
	
	// Character sequence MUST match the rows of 'glyphIndex' above
	private String glyphChars 	= "\u0622\u0623\u0625\u0627\u0628\u067E\u062A\u062B\u062C\u0686\u062D" +
									"\u062E\u062F\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638" +
									"\u0639\u063A\u0641\u0642\u0643\u06AF\u0644\u0645\u0646\u0648\u0624\u0647" +
									"\u0629\u06CC\u064A\u0626\u0621" +
									
									"0123456789" +
									
									":=-%/[]{}" + ".\u060C\u061B"+ ")(" + "\u00BB" + "\u00AB" + "!\u061F" +
									"\'" + "\"" + "\u0652\u0651\u064E\u0650\u064F\u064B\u064D\u064C" +
									"abcdef";
	
	/**
	 * Shared object built by getInstance; the public constructors can still create others.
	 */
	private static ArabicFont instance = null;
	
	/**
	 * Apart from using the parent's no-argument constructor, this sets the same fields as the mode
	 * constructor, so a change to one must be copied to the other.
	 */
	public ArabicFont() {
		// The parent receives this same array object rather than a copy.
		this.colorTable = this.glyphOffsets;
		
		shapingEnabled = true; // allow Arabic shaping
		joinCharA = 75; joinCharB = 74;
		finalForm = 168;
		initialForm = 172;
		medialForm = 8;
		shapeBaseIndex = 176;
	}
	
	public ArabicFont(int mode) {
		super(mode);
		this.colorTable = this.glyphOffsets;
		
		shapingEnabled = true; // allow Arabic shaping
		joinCharA = 75; joinCharB = 74;
		finalForm = 168;
		initialForm = 172;
		medialForm = 8;
		shapeBaseIndex = 176;
	}
	
	/**
	 * Builds the instance with mode 0 on the first call and returns that same object on every
	 * later call.
	 */
	public static ArabicFont getInstance() {
		if (instance == null) {
			instance = new ArabicFont(0);
		}
		return instance;
	}
	
	/**
	 * Image.createImage throws IOException when the resource cannot be read; the field then stays
	 * null, so the next call tries again.
	 */
	private static Image loadFont() throws java.io.IOException {		
		if (fontImage == null) {
			fontImage = Image.createImage("/a/fonts/l14b.png");
		}
		return fontImage;
	}
		
	/**
	 * ArabicShaper.shape receives both tables, the fixed arguments 39 and 49 and the word, and its
	 * result is returned unchanged.
	 */
	public final short[] parseShortBuffer(StringBuffer word) {
		return ArabicShaper.shape(this.glyphChars, this.glyphIndex, 39, 49, word); 
	}

	protected final Image createColorImage(int colorHex) throws java.io.IOException {
		
		// Colour 0 means the plain font image, which is never put in the cache and leaves
		// colorImage untouched.
		if (colorHex == 0)
			return this.loadFont();
		
		if (ArabicFont.glyphCache == null) {
			ArabicFont.glyphCache = new Hashtable();
		}
		
		// Integer keys compare by value, so a fresh Integer finds an entry stored under an earlier
		// one.
		this.colorImage = (Image)ArabicFont.glyphCache.get(new Integer(colorHex));
		if (this.colorImage != null)
			return this.colorImage;
		
		// On a miss the base image is tinted and stored: a first request for 0xFF0000 tints and
		// caches, and a second returns that same Image. If loadFont throws, nothing is cached.
		this.colorImage = tintImage(this.loadFont(), colorHex);
		ArabicFont.glyphCache.put(new Integer(colorHex), this.colorImage);
		
		return this.colorImage;
	}
	
	/**
	 * Works in the opposite direction to parseShortBuffer, handing the same two tables and the
	 * reader's from..to range to GlyphDecoder.
	 */
	public final StringBuffer describeEntry(ShortReader reader, int from, int to) {
		return GlyphDecoder.describeEntry(this.glyphChars, this.glyphIndex, reader, from, to);
	}
}

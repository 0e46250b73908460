package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Bitmap Arabic font drawn from the glyph sheet /a/fonts/ar/al16.png.
 */
public final class ArabicFontWide extends TextLayout {
    // ---- Singleton state ----
    private static Hashtable scaledCache;
    /**
     * The sheet is static, so it is loaded once and shared by every instance of this class; color
     * 0 gets this image untinted.
     */
    private static Image fontSheet = null;
    /**
     * Only the first call to getInstance or getSizedInstance decides the constructor color; later
     * calls reuse this object.
     */
    private static ArabicFontWide instance = null;

    // Glyph atlas offsets
    private int[] glyphOffsets = {
        6, 12, 17, 23, 28, 33, 39, 45, 50, 56, 61, 67,
        72, 77, 92, 103, 112, 116, 123, 133, 146, 160,
        166, 171, 176, 190, 204, 210, 215, 223, 233, 244,
        256, 263, 273, 282, 291, 303, 311, 321, 331, 341,
        352, 362, 372, 379, 385, 398, 412, 418, 424, 438,
        452, 458, 464, 478, 491, 498, 506, 514, 523, 531,
        537, 547, 556, 566, 574, 580, 585, 597, 609, 619,
        626, 636, 643, 649, 653, 666, 677, 687, 697, 717,
        735, 745, 755, 771, 782, 788, 795, 808, 821, 826,
        833, 850, 865, 873, 882, 893, 908, 916, 925, 936,
        950, 961, 972, 986, 1001, 1010, 1022, 1036, 1050, 1064,
        1078, 1101, 1124, 1138, 1152, 1175, 1197, 1209, 1221, 1242,
        1261, 1273, 1285, 1306, 1325, 1335, 1344, 1353, 1362, 1372,
        1380, 1391, 1399, 1410, 1417, 1428, 1441, 1456, 1472, 1484,
        1497, 1511, 1527, 1540, 1552, 1567, 1583, 1596, 1608, 1623,
        1639, 1645, 1652, 1669, 1684, 1690, 1697, 1713, 1729, 1734,
        1739, 1756, 1772, 1778, 1783, 1800, 1816, 1822, 1825, 1831,
        1835, 1842, 1846, 1853, 1859, 1872, 1886, 1898, 1911, 1923,
        1937
    };

    // Characters covered by the font, in lookup order
    private String charset =
        "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698" +
        "\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648" +
        "\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00bb\u00ab" +
        "!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    // Glyph indices per character
    private short[] glyphCodes = {
        175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171,
        169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163,
        157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151,
        145, 144, 146, 147, 141, 140, 142, 143, 137, 136, 138, 139,
        135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131,
        129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125,
        119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113,
        107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101,
        95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89,
        83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77,
        71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65,
        63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56,
        53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47,
        45, 44, 46, 43, 172, 172, 172, 33, 172, 172, 172, 34,
        172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37,
        172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40,
        172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32,
        172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29,
        172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26,
        172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23,
        172, 172, 172, 22, 172, 172, 172, 21, 172, 172, 172, 20,
        172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17,
        172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14,
        172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11,
        172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8,
        172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5,
        172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2,
        172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1
    };

    /**
     * Constructor - creates font with default settings
     */
    public ArabicFontWide() {
        // Keep these values the same as in ArabicFontWide(int), which both factory methods use.
        colorTable = glyphOffsets;
        shapingEnabled = true;
        joinCharA = 75;
        joinCharB = 74;
        finalForm = 168;
        initialForm = 172;
        medialForm = 8;
        shapeBaseIndex = 176;
    }

    /**
     * Constructor - creates font with specified color
     * @param color Color to tint the font (0 = no tint)
     */
    public ArabicFontWide(int color) {
        super(color);
        colorTable = glyphOffsets;
        shapingEnabled = true;
        joinCharA = 75;
        joinCharB = 74;
        finalForm = 168;
        initialForm = 172;
        medialForm = 8;
        shapeBaseIndex = 176;
    }

    /**
     * Get singleton instance (no color tint)
     */
    public static ArabicFontWide getInstance() {
        if (instance == null) {
            instance = new ArabicFontWide(0);
        }
        return instance;
    }

    /**
     * Get singleton instance, creating it with the given value if needed,
     * and always pass the value on to setColorScheme
     */
    public static ArabicFontWide getSizedInstance(int color) {
        // An existing instance keeps its constructor color; the argument here only reaches
        // setColorScheme.
        if (instance == null) {
            instance = new ArabicFontWide(color);
        }
        instance.setColorScheme(color);
        return instance;
    }

    /**
     * Load the font sheet image
     */
    private static Image loadFontSheet() throws java.io.IOException {
        if (fontSheet == null) {
            fontSheet = Image.createImage("/a/fonts/ar/al16.png");
        }
        return fontSheet;
    }

    /**
     * Parse a StringBuffer into shaped glyph shorts
     */
    public final short[] parseShortBuffer(StringBuffer buffer) {
        // Shaping and describeEntry read the same charset and glyphCodes pair. glyphCodes has 336
        // entries, four for each of the 84 charset characters, so adding a character means adding
        // four codes in charset order.
        return ArabicShaper.shapeText(charset, glyphCodes, 39, 49, buffer, true);
    }

    /**
     * Create a color-tinted version of the font sheet (cached)
     * @param color RGB color to tint with (0 = use the sheet as-is)
     */
    protected final Image createColorImage(int color) throws java.io.IOException {
        // Color 0 is never cached; it returns the shared sheet itself.
        if (color == 0) {
            return loadFontSheet();
        }
        if (scaledCache == null) {
            scaledCache = new Hashtable();
        }
        // colorImage is updated as a side effect on a cache hit as well as on a miss.
        colorImage = (Image) scaledCache.get(new Integer(color));
        if (colorImage != null) {
            return colorImage;
        }
        // Each distinct color is tinted once and kept for good. The cache is static, so every
        // instance shares it and it grows by one image per new color.
        colorImage = tintImage(loadFontSheet(), color);
        scaledCache.put(new Integer(color), colorImage);
        return colorImage;
    }

    public final StringBuffer describeEntry(ShortReader reader, int from, int to) {
        return GlyphDecoder.describeEntry(charset, glyphCodes, reader, from, to);
    }
}

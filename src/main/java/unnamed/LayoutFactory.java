package unnamed;

/**
 * The reading fonts, by the font mode of Settings: 0 compact, 1 normal, 2 wide.
 */
public final class LayoutFactory {
	public static TextLayout createCompact() {
		return ArabicFontSmall.getInstance();
	}

	public static TextLayout createNormal() {
		return ArabicFont.getInstance();
	}

	public static TextLayout createWide() {
		return ArabicFontWide.getInstance();
	}
}

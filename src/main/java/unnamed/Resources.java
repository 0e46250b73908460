package unnamed;

/**
 * The string table and the fonts of the edition. The one concrete table (EncodedStringTable) is
 * set at start; the static getters hand out its fonts by the screen class that asks.
 */
public abstract class Resources {
   /** The edition; 1 is the Arabic edition, drawn right to left. */
   public static int screenMode;

   public static Resources stringTable;

   public abstract short[] getEncodedTable(int i);

   protected abstract Skin defaultWideSkin();

   protected abstract Skin wideSkinAt(int i);

   protected abstract Skin defaultLargeSkin();

   protected abstract Skin largeSkinAt(int i);

   protected abstract Skin defaultSkin();

   protected abstract Skin skinAt(int i);

   protected abstract Skin defaultBodySkin();

   protected abstract Skin newBodySkin(int i);

   protected abstract Skin newPrimarySkin(int i);

   protected abstract Skin newSecondarySkin(int i);

   /** The font of screens up to 300 px wide. */
   public static Skin getSkin() {
      return stringTable.defaultSkin();
   }

   /** The font of wider screens, and of body text in the second font mode. */
   public static Skin getSkinD() {
      return stringTable.defaultLargeSkin();
   }

   /** Body text in the first font mode. */
   public static Skin getSkinC() {
      return stringTable.defaultBodySkin();
   }

   public static Skin getSkin(int colorScheme) {
      return stringTable.skinAt(colorScheme);
   }

   public static Skin getLargeSkin(int colorScheme) {
      return stringTable.largeSkinAt(colorScheme);
   }

   public static Skin createPrimarySkin(int colorScheme) {
      return stringTable.newPrimarySkin(colorScheme);
   }

   public static Skin createSecondarySkin(int colorScheme) {
      return stringTable.newSecondarySkin(colorScheme);
   }

   public static boolean isLeftToRight() {
      return screenMode == 2;
   }
}

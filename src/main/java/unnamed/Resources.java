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

   protected abstract Skin defaultAxPage();

   protected abstract Skin axPageAt(int i);

   protected abstract Skin defaultAzPage();

   protected abstract Skin azPageAt(int i);

   protected abstract Skin defaultGPage();

   protected abstract Skin gPageAt(int i);

   protected abstract Skin defaultEPage();

   protected abstract Skin newEPage(int i);

   protected abstract Skin newGPage(int i);

   protected abstract Skin newAzPage(int i);

   /** The font of screens up to 300 px wide. */
   public static Skin getSkin() {
      return stringTable.defaultGPage();
   }

   /** The font of wider screens, and of body text in the second font mode. */
   public static Skin getSkinD() {
      return stringTable.defaultAzPage();
   }

   /** Body text in the first font mode. */
   public static Skin getSkinC() {
      return stringTable.defaultEPage();
   }

   public static Skin getSkin(int colorScheme) {
      return stringTable.gPageAt(colorScheme);
   }

   public static Skin getLargeSkin(int colorScheme) {
      return stringTable.azPageAt(colorScheme);
   }

   public static Skin createPrimarySkin(int colorScheme) {
      return stringTable.newGPage(colorScheme);
   }

   public static Skin createSecondarySkin(int colorScheme) {
      return stringTable.newAzPage(colorScheme);
   }

   public static boolean isLeftToRight() {
      return screenMode == 2;
   }
}

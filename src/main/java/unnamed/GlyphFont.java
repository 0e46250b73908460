package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The left-to-right Latin font that the Arabic fonts use for raw runs between -5 markers. Its sheet
 * /a/fonts/en.png holds one 7 px cell for every character of the charset, in charset order.
 */
public final class GlyphFont extends LeftToRightLayout {
   private static final int CELL = 7;
   private static GlyphFont instance = null;
   private static Image fontSheet = null;
   private static Hashtable tinted = new Hashtable();

   public GlyphFont(int color) {
      charset = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
      colorTable = new int[charset.length() + 1];
      for (int i = 0; i < colorTable.length; i++) {
         colorTable[i] = i * CELL;
      }
      setColorScheme(color);
   }

   public static GlyphFont getInstance() {
      if (instance == null) {
         instance = new GlyphFont(0);
      }
      return instance;
   }

   public static GlyphFont getSizedInstance(int color) {
      getInstance().setColorScheme(color);
      return instance;
   }

   protected Image createColorImage(int color) throws IOException {
      if (fontSheet == null) {
         fontSheet = Image.createImage("/a/fonts/en.png");
      }
      if (color == 0) {
         return fontSheet;
      }
      Image image = (Image) tinted.get(new Integer(color));
      if (image == null) {
         image = tintImage(fontSheet, color);
         tinted.put(new Integer(color), image);
      }
      return image;
   }
}

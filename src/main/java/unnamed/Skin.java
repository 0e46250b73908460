/*
 * Base for text skins: subclasses draw, measure and parse short-coded text, while this class picks
 * a color image for the current scheme and offers image tinting and selection color lookup.
 * setColorScheme runs from each constructor and calls the subclass's createColorImage, so that
 * method runs before any subclass field initializers.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public abstract class Skin {
   
   public int height; //height of the current color image
   
   protected Image colorImage = null;
   
   protected int[] colorTable;
   
   protected int colorIndex; //currently initialized color
   
         
   
   public Skin(int colorScheme) {
      setColorScheme(colorScheme);         
   }
   
   
    public Skin() {
      setColorScheme(0);
     
   }  
   
   
   
   public abstract int drawCompact(Graphics g, int y, int x, short[] values);

   public abstract int drawCompactSelected(Graphics g, int y, int x, short[] values);
   
   public abstract int drawCompactHighlight(Graphics g, int y, int x, short[] values);
   
   public abstract int drawEntries(Graphics g, int y, int x, ShortReader text, int from, int to, Vector selections);
   
   public abstract int drawEntry(Graphics g, int y, int x, ShortReader text, int from, int to);
   
   public abstract int measureShorts(short[] values);
   
   public abstract int measureShort(short value);

   public abstract int measureEntry(ShortReader text, int from, int to);

   public abstract short[] parseShorts(String value);

   public abstract short[] parseShortBuffer(StringBuffer value);
   
   
   public int drawShort(Graphics g, int y, int x, short value, int state) {
      return 0;
   }

   
   /**
    * Negative schemes count as their positive value, so -2 acts as 2. The early return needs both
    * a matching scheme and an existing image, so scheme 0 still builds an image the first time:
    * colorIndex starts at 0 but colorImage starts null.
    */
   public final void setColorScheme(int colorScheme) {
      if (colorScheme < 0) {
         colorScheme = -colorScheme;
      }

      if (colorScheme == colorIndex && colorImage != null) {
         return;
      }
      
      colorIndex = colorScheme;
      
      try {
         // So 0x336699 goes straight to createColorImage, while 0 to 4 pick the fixed colors
         // below.
         if (colorScheme > 10 && colorScheme != 1) { //values above 10 are used as the color itself
            colorImage = createColorImage(colorScheme);
            height = colorImage.getHeight();                          
            return;
         }            
         switch (colorScheme) {
            case 0: {
               colorImage = createColorImage(0x000000);                           
               break;
            }
            case 1: {
               colorImage = createColorImage(0xffffff);                           
               break;
            }
            case 2: {
               colorImage = createColorImage(0xAA0000);                           
               break;
            }
            case 3:
            case 4: {
               colorImage = createColorImage(0xffffff);                           
            }                 
         }
      }
      catch (IOException ex) {
      }
      // An IOException from createColorImage is swallowed, so this reads the height of whatever
      // image colorImage held before the call.
      height = colorImage.getHeight();                          
   }  
   
   
   
   protected abstract Image createColorImage(int color) throws IOException;   
   
   
   /**
    * Keeps each pixel's alpha byte and replaces its color with argb: a pixel 0x80FFFFFF with argb
    * 0x00112233 becomes 0x80112233. argb is added rather than masked, so it should carry no alpha
    * bits. On low memory every color except 0xE1E2E1 is logged.
    */
   protected final Image tintImage(Image image, int argb) {
      if (Application.hasLowMemory && argb != 0xE1E2E1) {
         System.out.println(getClass() + ":" + Integer.toHexString(argb) );
      }
      int width = image.getWidth();
      int height = image.getHeight();
      int[] argbData = new int[width * height]; 

      image.getRGB(argbData, 0, width, 0, 0, width, height); 
      int length = argbData.length;

      // keep the alpha channel, replace the color
      for (int i = 0; i < length; ++i) {
         argbData[i] = (argbData[i] & 0xFF000000) + argb;
      }
      Image result = Image.createRGBImage(argbData, width, height, true); 
      System.gc();
      return result;
   }
   
   

   
   /**
    * range[0] gets the background and range[1] the text color of a selection covering position,
    * start inclusive and end exclusive; both stay -1 when none does or selections is null. A later
    * match overrides an earlier one, so with [0,5) and [3,8) position 4 takes the second's colors.
    */
   public static void findRange(int[] range, Vector selections, int position) {
      range[0] = -1;
      range[1] = -1;
      if (selections == null) {
         return;
      }
      for (int i = 0; i < selections.size(); ++i) {
         Selection selection;
         if (position >= (selection = (Selection) selections.elementAt(i)).start && position < selection.end) {
            range[0] = selection.backgroundColor;
            range[1] = selection.textColor;
         }
      }
   }
   
   
   public abstract StringBuffer describeEntry(ShortReader text, int from, int to);
   

   public String localize(String value) {
      return value;
   }
   
}

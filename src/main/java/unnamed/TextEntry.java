package unnamed;

public final class TextEntry {
   /**
    * Width and height as given.
    */
   public int width = 1;
   public int height = 1;
   public StringBuffer label;

   
   
   public TextEntry (int width, int height, StringBuffer text) {
      this.label = text;
      this.width = width;
      this.height = height;
   }
   
   

}

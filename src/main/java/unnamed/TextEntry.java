package unnamed;

/**
 * One block of a chapter's text. A type of 2 marks an image block named by its label; position is
 * the block's number in the chapter.
 */
public final class TextEntry {
   public int type = 1;
   public int position = 1;
   public StringBuffer label;

   
   
   public TextEntry (int type, int position, StringBuffer text) {
      this.label = text;
      this.type = type;
      this.position = position;
   }
   
   

}

package unnamed;

/**
 * Turns shaped glyph codes back into text. Each code is looked up among the four forms that the
 * font's glyph table holds for every charset character, in the same order the shapers use.
 */
public final class GlyphDecoder {

   /** from is inclusive and to is exclusive; codes between -5 markers are raw characters. */
   public static StringBuffer describeEntry(String charset, short[] glyphCodes, ShortReader reader, int from, int to) {
      StringBuffer text = new StringBuffer();
      boolean raw = false;
      for (int i = from; i < to; i++) {
         short code = reader.readAt(i);
         if (code == -5) {
            raw = !raw;
         } else if (raw) {
            text.append((char) code);
         } else if (code == -2) {
            text.append(' ');
         } else if (code == -4) {
            text.append('\n');
         } else if (code == -3) {
            text.append('#');
         } else {
            if (code >= 200) {
               code -= 200;
            }
            for (int k = 0; k < glyphCodes.length; k++) {
               if (glyphCodes[k] == code) {
                  text.append(charset.charAt(k >> 2));
                  break;
               }
            }
         }
      }
      return text;
   }
}

/*
 * Searches every playable item of one category for a pattern and reports each hit to the
 * SearchForm. It loads the category into the shared ChapterScreen. Then, for every page of each
 * playable item, it opens that item's resource, reads a four-byte count and that many two-byte
 * characters, and searches them with TextLayout.findWithDiacritics against a copy that has no
 * diacritics. Whenever screen.searching is true it closes any open streams, calls initState and
 * returns; initState is also called after a normal finish.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.ChapterScreen;
import app.SearchForm;
import sama.framework.app.Application;

public final class ResourceSearchTask implements Runnable {
   private String pattern;
   private SearchForm screen;
   private int resourceIndex;
   private String resourceName;

   public ResourceSearchTask(SearchForm screen, String pattern, int resourceIndex, String resourceName) {
      this.screen = screen;
      this.pattern = pattern;
      this.resourceIndex = resourceIndex;
      this.resourceName = resourceName;
   }

   public final void run() {
      ChapterScreen contentsScreen;
      (contentsScreen = ChapterScreen.getInstance()).setCategory(this.resourceIndex, this.resourceName, false);
      contentsScreen.load();
      this.screen.beginSearch();
      int totalEntries = contentsScreen.getCount();
      System.out.println(totalEntries);

      int i;
      for(i = 0; i < totalEntries; ++i) {
         if (this.screen.searching) {
            this.screen.initState();
            return;
         }

         // Progress is one-based: the first item shows 1 of totalEntries.
         if (Application.hasLowMemory) {
            ImageLoader.showProgressLowMemory(i + 1, totalEntries);
         } else {
            ImageLoader.showProgress(i + 1, totalEntries);
         }

         EditableField track;
         if ((track = contentsScreen.getItemAt(i)).playable) {
            // Pages run from track.start up to, but not including, start plus length; a length of
            // 0 searches nothing for that item.
            for(int page = track.start; page < track.start + track.length; ++page) {
               ProgressTimer.sleep(10);
               if (this.screen.searching) {
                  this.screen.initState();
                  return;
               }

               InputStream resourceStream = this.getClass().getResourceAsStream(ChapterScreen.getInstance().getTrackPath(track));
               DataInputStream inputStream = new DataInputStream(resourceStream);
               // A missing resource skips the page silently, with no result and no error.
               if (resourceStream != null) {
                  try {
                     int blockIndex = -1;

                     for(int block = 0; block < 1; ++block) {
                        ProgressTimer.sleep(10);
                        if (this.screen.searching) {
                           inputStream.close();
                           resourceStream.close();
                           this.screen.initState();
                           return;
                        }

                        StringBuffer plainText = new StringBuffer();
                        StringBuffer textWithDiacritics = new StringBuffer();
                        // character count header
                        int b0 = inputStream.readUnsignedByte();
                        int b1 = inputStream.readUnsignedByte();
                        int b2 = inputStream.readUnsignedByte();
                        int b3 = inputStream.readUnsignedByte();
                        // Example: bytes 5, 1, 0, 0 in read order give 0 + (1 × 256 + 5) = 261
                        // characters.
                        int length = ((b3 << 8) + b2 << 8) + ((b1 << 8) + b0);

                        for(int idx = 0; idx < length; ++idx) {
                           if (this.screen.searching) {
                              inputStream.close();
                              resourceStream.close();
                              this.screen.initState();
                              return;
                           }

                           int low = inputStream.readUnsignedByte();
                           int high = inputStream.readUnsignedByte();
                           // Each character is stored low byte first and one above its value: low
                           // 43 and high 6 give 1536 + 43 − 1 = 1578.
                           char character = (char)((high << 8) + low - 1);
                           textWithDiacritics.append(character);
                           // the plain copy leaves out Arabic diacritics
                           if (character != 1614 && character != 1615 && character != 1616 && character != 1611 && character != 1612 && character != 1613 && character != 1617 && character != 1618) {
                              plainText.append(character);
                           }
                        }

                        // An empty block adds no poem index, so blockIndex counts only blocks that
                        // have text.
                        if (textWithDiacritics.length() != 0) {
                           ++blockIndex;
                           int startPos = -1;

                           // Each search resumes at startPos, so hits never overlap; the loop ends
                           // when match[2] is negative.
                           for(int[] match = TextLayout.findWithDiacritics(plainText, textWithDiacritics, this.pattern, -1); match[2] >= 0; match = TextLayout.findWithDiacritics(plainText, textWithDiacritics, this.pattern, startPos)) {
                              ProgressTimer.sleep(10);
                              if (this.screen.searching) {
                                 inputStream.close();
                                 resourceStream.close();
                                 this.screen.initState();
                                 return;
                              }

                              startPos = match[2] + this.pattern.length();
                              // The snippet is up to 30 plain characters starting 10 before the
                              // hit: a hit at 4 starts at 0, one at 50 covers 40 to 69, and both
                              // stop at the end of the text.
                              int contextStart = Math.max(0, match[2] - 10);
                              StringBuffer snippet = new StringBuffer();

                              for(int off = 0; off < 30 && contextStart + off < plainText.length(); ++off) {
                                 snippet.append(plainText.charAt(contextStart + off));
                              }

                              this.screen.addResult(ChapterScreen.getInstance().titleOf(track), track.id, page, match, snippet, blockIndex);
                           }
                        }
                     }
                  } catch (IOException e) {
                     // A read error abandons the rest of the page; the streams are still closed
                     // below, and the loop goes on to the next page.
                     e.printStackTrace();
                  }
                  try {
                     inputStream.close();
                     resourceStream.close();
                  } catch (IOException e) {
                  }
               }
            }
         }
      }

      this.screen.initState();
   }
}

/*
 * Draws and measures glyph runs for a font whose glyphs sit side by side in colorImage, where
 * colorTable gives each glyph's starting x, so glyph g spans colorTable[g] up to colorTable[g+1].
 * Text becomes codes through parseShorts, which maps each char to its position in charset.
 * Negative codes are controls: -2 is a space four pixels wide and -4 a line break with no width.
 * The measure and draw methods walk the codes left to right, and the drawCompact variants measure
 * first so they can center or right-align at xPos.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class LeftToRightLayout extends Skin {

  public String charset;

	/**
	 * Centers the run on xPos: a 30-pixel run at xPos 100 starts at 85.
	 */
	public final int drawCompactSelected(Graphics canvasGraphics, int yPos, int xPos, short[] glyphs) {
		int width = measureShorts(glyphs);
		int x = xPos - (width / 2);
		drawCompact(canvasGraphics, yPos, x, glyphs);
		return width;
	}

	/**
	 * Right-aligns the run so it ends at xPos: a 30-pixel run at xPos 100 starts at 70. The
	 * returned width lets callers place things to its left.
	 */
	public final int drawCompactHighlight(Graphics canvasGraphics, int yPos, int xPos, short[] glyphs) {
		int width = measureShorts(glyphs);
		int x = xPos - width;
		drawCompact(canvasGraphics, yPos, x, glyphs);
		return width;
	}

  public final int drawCompact(Graphics canvasGraphics, int yPos, int xPos, short[] glyphs) {

    int width = 0;
    int x = xPos;
    short glyph;

    // -1 falls through to drawGlyph, which draws nothing for it and adds no width.
    for (int i = 0; i < glyphs.length; i++) {
      glyph = glyphs[i];
      if (glyph == -2) { // whitespace
        x += 4;
        width += 4;
      }  else if (glyph == -4) { // newline
                                 // do nothing
      }  else {

        int widthOfGlyph = drawGlyph(canvasGraphics, yPos, x, glyph);
        width += widthOfGlyph;
        x += widthOfGlyph;
      }
    }

    return width;
  }

  private int drawGlyph(Graphics canvasGraphics, int yPos, int x, short glyph) {
    if (glyph == -2 || glyph == -1 || glyph == -4) {
      return 0;
    }

    // Width is the gap between neighbouring start offsets: colorTable[5]=40 and colorTable[6]=47
    // give a 7-pixel glyph. So colorTable needs one more entry than there are glyphs.
    int widthOfGlyph = colorTable[glyph + 1] - colorTable[glyph];

    canvasGraphics.drawRegion(colorImage,
                              colorTable[glyph], // upperleft x
                              0, // upperleft y
                              widthOfGlyph, height, // w,h
                              0, // TRANS_NONE
                              x, yPos, // destination
                              Graphics.TOP | Graphics.LEFT);

    return widthOfGlyph;
  }

  public final short[] parseShorts(String s) {
    StringBuffer buf = new StringBuffer(s);
    return parseShortBuffer(buf);
  }

  /**
   * Changes the caller's buffer in place: every line break form becomes a single \r first, so the
   * glyph array is sized after that replacement. A character missing from charset becomes -1.
   */
  public final short[] parseShortBuffer(StringBuffer s) {
    StringBuffer buf = s;

    // replace all "\n\r" instances
    String[] searches = { "\n\r",
                         "\r\n",
                         "\n"
    };
    String[] replaces = { "\r",
                         "\r",
                         "\r"
    };
    int index = 0;
    for (int i = 0; i < searches.length; i++) {
      while ( (index = buf.toString().indexOf(searches[i])) > -1) {
        buf.delete(index, index + searches[i].length());
        buf.insert(index, replaces[i]);
      }
    }

    short[] glyphs = new short[s.length()];
    char c;

    for (int i = 0; i < s.length(); i++) {

      c = s.charAt(i);
      // Set first and then overridden below, so a space or \r gets its control code even if
      // charset contains it.
      glyphs[i] = (short) charset.indexOf(c);

      if (c == ' ') {
        glyphs[i] = -2; // some negative number (useful on width calc)
      } else if (c == '\r') {
        glyphs[i] = -4; // some negative number (useful on width calc)
      }
    }
    return glyphs;
  }

  /**
   * Rebuilds text by casting each code straight to a char instead of looking it up in charset;
   * only -2 (space) and -4 (\r\n) are treated specially.
   */
  public final StringBuffer describeEntry(ShortReader reader, int start, int end) {

    StringBuffer msg = new StringBuffer();
    char ch;
    short index;

    for (int i = start; i < end; i++) {
      index = reader.readAt(i);
      if (index == -2) { // whitespace
        msg.append(' ');
      }  else if (index == -4) { // newline
        msg.append("\r\n");
      } else {
        ch = (char) index;
        msg.append(ch);
      }
    }
    return msg;
  }

  public final int charWidth(char ch) {
    if (ch == -3 || ch == -4) {
      return 0;
    }
    if(ch == ' ')
        return 4;
    // A character other than a space is looked up through charset, as parseShorts does.
    short index = (short) charset.indexOf(ch);
    // A character outside charset, such as a line break, has no width, as in measureShorts.
    if (index == -1)
      return 0;
    return colorTable[index + 1] - colorTable[index];
  }

  public final int measureShorts(short[] glyphs) {

    int width = 0;
    short glyph;
    for (int i = 0; i < glyphs.length; i++) {
      glyph = glyphs[i];
      if (glyph == -2) { // whitespace
        width += 4;
        continue;
      }  else if (glyph == -4) { // newline
        continue;

      } else {
        // Codes whose lookup throws, such as -1, which reads colorTable[-1], add nothing because
        // the exception is swallowed.
        try {
          width += colorTable[glyph + 1] - colorTable[glyph];
        }  catch (Exception exc) {
        }
      }
    }
    return width;
  }

  public final int measureShort(short glyph) {

    // Unlike measureShorts, nothing is caught here, so a code outside colorTable's range other
    // than these controls throws.
    if (glyph == -3 || glyph == -4 || glyph == -1) {
      return 0;
    }
    if (glyph == -2) { // whitespace
      return 4;
    }
    return colorTable[glyph + 1] - colorTable[glyph];
  }

  public final int measureEntry(ShortReader reader, int start, int end) {

    int width = 0;
    short glyph;

    // The try wraps the whole loop, so the first failing lookup ends the measurement and returns
    // the width counted so far. -3 and -4 count zero, -2 and -1 count four.
    try {

      for (int i = start; i < end; i++) {
        glyph = reader.readAt(i);
        if (glyph == -3 || glyph == -4) {
          continue;
        }

        if (glyph == -2) { // whitespace
          width += 4;
        }  else if (glyph == -1) {
          width += 4;
        } else {
          width += colorTable[glyph + 1] - colorTable[glyph];
        }
      }
    } catch (Exception e) {}

    return width;
  }

	public final int drawEntries(Graphics canvasGraphics, int yPos, int xPos, ShortReader reader, int startIdx, int endIdx, Vector selections) {

    int width = 0;
    int localWidth = 0;
		int x = xPos;
    short index;

    // Draws codes startIdx through endIdx-1 from the reader, with the same rules as drawCompact.
    for (int i = startIdx; i < endIdx; i++) {

      index = reader.readAt(i);

      if (index == -2) { // whitespace
        x += 4;
        width += 4;
      }  else if (index == -4) { // newline
        // do nothing
      }  else {
        int widthOfGlyph = drawGlyph(canvasGraphics, yPos, x, index);
        x += widthOfGlyph;
        width += widthOfGlyph;
      }
    }

    return width;
  }

  public final int drawEntry(Graphics canvasGraphics, int yPos, int xPos, ShortReader reader, int start, int end) {
    int width = 0;
    return width;
    }
}

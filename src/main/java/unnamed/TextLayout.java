/*
 * Draws and measures short glyph codes from right to left. Each code i is the strip of colorImage
 * from colorTable[i] to colorTable[i+1], drawn with its right edge at x, after which x moves left
 * by that width. Code -2 is a 2 px space, -3 and -4 take no room, codes above 200 are marks laid
 * over the previous glyph, and a pair of -5 codes brackets characters that a GlyphFont draws. With
 * shapingEnabled, a join code followed by a form code becomes one of six pair glyphs.
 * findWithDiacritics maps a hit in stripped text onto the full text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures glyph-coded text from right to left, with optional
 * joining of letter pairs into shaped forms.
 */
public abstract class TextLayout extends Skin {

    // Shaping settings for fonts with character shaping enabled
    protected boolean shapingEnabled = false;
    /**
     * The codes that can merge with a following form code; joinCharA picks the even offsets 0, 2
     * and 4 from shapeBaseIndex, and joinCharB picks the odd offsets 1, 3 and 5.
     */
    protected short joinCharA;
    protected short joinCharB;
    /**
     * The form codes that trigger a pair glyph when they follow a join code, directly or after one
     * mark; initial, medial and final pick offsets 0/1, 2/3 and 4/5.
     */
    protected short finalForm;
    protected short initialForm;
    protected short medialForm;
    /**
     * Code of the first of six consecutive pair glyphs in colorTable.
     */
    protected int shapeBaseIndex;

    public TextLayout(int scale) {
        super(scale);
    }

    public TextLayout() {
    }

    /**
     * Draws one code with its right edge at x and returns its width. A bgColor of -1 skips the
     * fill, and any other value fills the glyph cell first. An exception, such as an index outside
     * colorTable, gives 0, so callers then do not advance.
     */
    public final int drawShort(Graphics g, int y, int x, short i, int bgColor) {
        try {
            if (i == -2) {
                // A -2 space draws nothing but still reports its 2 px, and its cell is filled when
                // a colour is given.
                int glyphWidth = measureShort(i);

                // Draw the color of the highlight
                if (bgColor != -1) {
                    g.setColor(bgColor);
                    g.fillRect(x - glyphWidth, y, glyphWidth, this.height);
                }

                return glyphWidth;

            } else if (i == -3 || i == -4) {
                return 0;
            }

            // Width comes from consecutive offsets: with colorTable[7] = 30 and colorTable[8] =
            // 36, code 7 is 6 px wide and is cut from x 30 of the strip.
            int glyphWidth = colorTable[i + 1] - colorTable[i];

            // Draw the color of the highlight
            if (bgColor != -1) {
                g.setColor(bgColor);
                g.fillRect(x - glyphWidth, y, glyphWidth, this.height);
            }

            g.drawRegion(this.colorImage, colorTable[i], 0, glyphWidth, this.height, 0, x - glyphWidth, y, Graphics.TOP | Graphics.LEFT);

            return glyphWidth;

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Works like drawShort without a fill, but y is passed as the destination x and x - glyphWidth
     * as the destination y, so a falling x moves successive glyphs up the screen.
     */
    private int drawGlyphAt(Graphics g, int y, int x, short i) {
        try {
            if (i == -2) {
                return measureShort(i);

            } else if (i == -3 || i == -4) {
                return 0;
            }

            int glyphWidth = colorTable[i + 1] - colorTable[i];

            // transform 5: glyph rotated by 90 degrees
            g.drawRegion(colorImage, colorTable[i], 0, glyphWidth, this.height, 5, y, x - glyphWidth, Graphics.TOP | Graphics.LEFT);

            return glyphWidth;

        } catch (Exception e) {
            return 0;
        }
    }

    // Draws the codes so that they start at x
    public final int drawCompact(Graphics g, int y, int x, short[] chars) {
        // Drawing runs leftward from the right edge, so passing x + w puts the left edge at x.
        int w = measureShorts(chars);
        drawCompactHighlight(g, y, x + w, chars);
        return w;
    }

    // Draws the codes centred on x
    public final int drawCompactSelected(Graphics g, int y, int x, short[] chars) {
        int w = measureShorts(chars);
        // Uses x + w/2 as the right edge: with w 41 the right edge is x + 20 and the left edge is
        // x - 21.
        drawCompactHighlight(g, y, x + (w / 2), chars);
        return w;
    }

    // Draws the codes right to left starting at x and returns the width drawn
    public final int drawCompactHighlight(Graphics g, int y, int x, short[] chars) {
        // endX keeps the start so the result is the total leftward travel, including spaces and
        // pair glyphs.
        int endX = x;
        short newChar;

        for (int i = 0; i < chars.length; i++) {

            if ((newChar = chars[i]) == -5) { // embedded text run

                // The embedded run uses the font chosen by this skin's colorIndex.
                GlyphFont e = GlyphFont.getSizedInstance(this.colorIndex);

                StringBuffer p = new StringBuffer();
                // Collects the codes between the two -5 markers as chars; the run needs a closing
                // -5 inside the array.
                for (int j = ++i; chars[j] != -5; j++)
                    p.append((char) chars[j]);

                x -= e.drawCompactHighlight(g, y, x, e.parseShortBuffer(p));

                // i already sits past the opening -5, so this leaves i on the closing -5 and the
                // loop increment steps past it.
                while (chars[i] != -5)
                    i++;

            } else if (newChar == -2) { // fixed space
                x -= 2;

            } else if (newChar > 200) { // mark drawn without advancing

                newChar -= 200;
                // A right edge of x + markWidth puts the mark's left edge at x, the left edge of
                // the glyph just drawn, and x is left unchanged.
                drawShort(g, y, x + measureShort(newChar), newChar, -1);

            } else if ((shapingEnabled) && (newChar == joinCharA || newChar == joinCharB)) {

                boolean baseConnecting = false;

                // Reads the next code, or skips one mark and reads the code after it, so a join
                // code needs at least one code after it in the array.
                if ((newChar = chars[i + 1]) > 200) {
                    if ((newChar = chars[i + 2]) == finalForm || newChar == initialForm || newChar == medialForm) {
                        baseConnecting = true;
                    }
                } else {
                    if ((newChar == finalForm || newChar == initialForm || newChar == medialForm)) {
                        baseConnecting = true;
                    }
                }

                // Without a form code after it, the join code is drawn as an ordinary glyph.
                if (!(baseConnecting)) {
                    x -= drawShort(g, y, x, chars[i], -1);

                } else {

                    int charIndex = 0;

                    // For example, joinCharB followed by medialForm gives offset 3, so code
                    // shapeBaseIndex + 3 is drawn.
                    if (chars[i] == joinCharA) {
                        if (newChar == initialForm)
                            charIndex = 0;
                        else if (newChar == medialForm)
                            charIndex = 2;
                        else if (newChar == finalForm)
                            charIndex = 4;
                    } else {
                        if (newChar == initialForm)
                            charIndex = 1;
                        else if (newChar == medialForm)
                            charIndex = 3;
                        else if (newChar == finalForm)
                            charIndex = 5;
                    }

                    // One pair glyph stands for both the join code and the form code.
                    int pairWidth = drawShort(g, y, x, (short) (this.shapeBaseIndex + charIndex), -1);

                    if (chars[i + 1] > 200) {
                        short mark = (short) (chars[i + 1] - 200);

                        // A mark inside the pair has its left edge at x - pairWidth/2, the middle of
                        // the joined glyph.
                        drawShort(g, y, x + measureShort(mark) - pairWidth / 2, mark, -1);

                        // This extra step passes over the mark that sat between the pair's two
                        // codes.
                        i++;
                    }

                    // Skips the form code, which the pair glyph already shows.
                    i++;
                    x -= pairWidth;
                }

            } else {
                x -= drawShort(g, y, x, chars[i], -1);
            }
        }

        return endX - x;
    }

    /**
     * Applies the same code rules as drawCompactHighlight to reader indexes start to end - 1. Each
     * glyph gets a background that findRange takes from selections. A -2 goes through drawShort,
     * which fills and advances 2 px. The method returns 0.
     */
    public final int drawEntries(Graphics g, int y, int x, ShortReader reader, int start, int end, Vector selections) {
        short newChar;
        // findRange fills this array, and only element 0 is used, as the background passed to
        // drawShort.
        int[] newColor = new int[2];

        for (int i = start; i < end; i++) {

            if ((newChar = reader.readAt(i)) > 200) {
                // Marks get no fill, because a filled cell would cover the glyph the mark
                // overlays.
                newColor[0] = -1;
                newColor[1] = -1;

            } else {
                findRange(newColor, selections, i);
            }

            if (newChar == -5) { // embedded text run
                // The run is skipped first here, and drawEmbeddedText then reads it backwards from
                // the closing -5.
                i++;
                while (reader.readAt(i) != -5)
                    i++;

                x -= drawEmbeddedText(g, y, x, reader, i);

            } else if (newChar == -3 || newChar == -4) { // ignore markers
            } else if (newChar > 200) { // mark drawn without advancing
                newChar -= 200;
                drawShort(g, y, x + measureShort(newChar), newChar, newColor[0]);

            } else if ((shapingEnabled) && (newChar == joinCharA || newChar == joinCharB)) {

                boolean baseConnecting = false;

                if ((newChar = reader.readAt(i + 1)) > 200) {
                    if ((newChar = reader.readAt(i + 2)) == finalForm || newChar == initialForm || newChar == medialForm) {
                        baseConnecting = true;
                    }
                } else {
                    if ((newChar == finalForm || newChar == initialForm || newChar == medialForm))
                        baseConnecting = true;
                }

                if (!(baseConnecting)) {
                    x -= drawShort(g, y, x, reader.readAt(i), newColor[0]);

                } else {
                    int charIndex = 0;

                    if (reader.readAt(i) == joinCharA) {
                        if (newChar == initialForm)
                            charIndex = 0;
                        else if (newChar == medialForm)
                            charIndex = 2;
                        else if (newChar == finalForm)
                            charIndex = 4;
                    } else {
                        if (newChar == initialForm)
                            charIndex = 1;
                        else if (newChar == medialForm)
                            charIndex = 3;
                        else if (newChar == finalForm)
                            charIndex = 5;
                    }

                    // The pair glyph takes the highlight found for the join code's index; the form
                    // code's own index is not looked up.
                    int pairWidth = drawShort(g, y, x, (short) (this.shapeBaseIndex + charIndex), newColor[0]);

                    if (reader.readAt(i + 1) > 200) {
                        short mark = (short) (reader.readAt(i + 1) - 200);

                        drawShort(g, y, x + measureShort(mark) - pairWidth / 2, mark, newColor[0]);
                        i++;
                    }

                    i++;
                    x -= pairWidth;
                }

            } else {
                x -= drawShort(g, y, x, reader.readAt(i), newColor[0]);
            }
        }

        return 0;
    }

    /**
     * Draws reader codes start to end - 1 through drawGlyphAt, so glyphs are drawn rotated, and
     * returns the distance x travelled.
     */
    public final int drawEntry(Graphics g, int y, int x, ShortReader reader, int start, int end) {
        short newChar;
        int initialX = x;

        for (int i = start; i < end; i++) {

            if ((newChar = reader.readAt(i)) == -5) { // embedded text run
                i++;
                while (reader.readAt(i) != -5)
                    i++;

                x -= drawEmbeddedText(g, y, x, reader, i);

            } else if (newChar == -3 || newChar == -4) { // ignore markers

            } else if (newChar == -2) {
                // The 2 px space advances without drawing.
                x -= 2;

            } else if (newChar > 200) { // mark drawn without advancing
                newChar -= 200;
                drawGlyphAt(g, y, x + measureShort(newChar), newChar);

            } else if ((shapingEnabled) && (newChar == joinCharA || newChar == joinCharB)) {

                boolean baseConnecting = false;

                if ((newChar = reader.readAt(i + 1)) > 200) {
                    if ((newChar = reader.readAt(i + 2)) == finalForm || newChar == initialForm || newChar == medialForm) {
                        baseConnecting = true;
                    }
                } else {
                    if ((newChar == finalForm || newChar == initialForm || newChar == medialForm))
                        baseConnecting = true;
                }

                if (!(baseConnecting)) {
                    x -= drawGlyphAt(g, y, x, reader.readAt(i));

                } else {
                    int charIndex = 0;

                    if (reader.readAt(i) == joinCharA) {
                        if (newChar == initialForm)
                            charIndex = 0;
                        else if (newChar == medialForm)
                            charIndex = 2;
                        else if (newChar == finalForm)
                            charIndex = 4;
                    } else {
                        if (newChar == initialForm)
                            charIndex = 1;
                        else if (newChar == medialForm)
                            charIndex = 3;
                        else if (newChar == finalForm)
                            charIndex = 5;
                    }

                    int pairWidth = drawGlyphAt(g, y, x, (short) (this.shapeBaseIndex + charIndex));

                    if (reader.readAt(i + 1) > 200) {
                        short mark = (short) (reader.readAt(i + 1) - 200);

                        drawGlyphAt(g, y, x + measureShort(mark) - pairWidth / 2, mark);
                        i++;
                    }

                    x -= pairWidth;
                    i++;
                }

            } else {
                x -= drawGlyphAt(g, y, x, reader.readAt(i));
            }
        }

        return initialX - x;
    }

    // Draws the run that ends just before index i, reading it backwards
    private int drawEmbeddedText(Graphics g, int y, int x, ShortReader reader, int i) {
        // Starts on the code before the closing -5 and walks back to the opening -5, inserting
        // each char at the front so the run keeps its order.
        i--;

        GlyphFont font = GlyphFont.getSizedInstance(this.colorIndex);

        StringBuffer run = new StringBuffer();

        while (reader.readAt(i) != -5)
            run.insert(0, (char) reader.readAt(i--));

        // The run is drawn 2 px lower than the glyphs around it, whereas drawCompactHighlight
        // draws its runs at y.
        return font.drawCompactHighlight(g, y + 2, x, font.parseShortBuffer(run));
    }

    public final int measureShorts(short[] chars) {
        int width = 0;

        // Any exception, such as an unterminated run or an out-of-range code, ends the loop and
        // returns the width summed so far.
        try {
            for (int i = 0; i < chars.length; i++) {
                short next = chars[i];

                if (next == -5) { // embedded text run
                    GlyphFont font = GlyphFont.getSizedInstance(this.colorIndex);
                    StringBuffer run = new StringBuffer();
                    for (int j = ++i; chars[j] != -5; j++)
                        run.append((char) chars[j]);
                    // The run is measured by the embedded font's own measureShorts.
                    width += font.measureShorts(font.parseShortBuffer(run));

                    while (chars[i] != -5)
                        i++;

                } else if (next == -2) {
                    width += 2;

                } else if (next > 200) {
                    continue;
                } else if (next != -3 && next != -4)
                    width += (
                                    colorTable[next + 1] - colorTable[next]
                            );
            }
        } catch (Exception e) {
        }

        return width;
    }

    public final int measureShort(short c) {
        // Gives the same widths as drawShort: 2 for -2, 0 for marks, -3 and -4, and the offset
        // difference otherwise. Here an invalid code throws instead of giving 0.
        return (c == -2) ? 2 : (c > 200 || c == -3 || c == -4) ? 0 :
                colorTable[c + 1] - colorTable[c];
    }

    public final int measureEntry(ShortReader reader, int begin, final int end) {
        int width = 0;

        // Embedded runs are measured with this font's charWidth for each char rather than through
        // parseShortBuffer.
        GlyphFont font = GlyphFont.getInstance();

        try {
            for (int b = begin; b < end; b++) {
                short code = reader.readAt(b);

                if (code == -5) { // embedded text run, measured by character width
                    // b is advanced past each char of the run and ends on the closing -5, which
                    // the loop increment then skips.
                    for (short c = reader.readAt(++b); c != -5; c = reader.readAt(++b)) {
                        width += font.charWidth((char) c);
                    }
                } else if (code > 200 || code == -3 || code == -4) {
                    // marks and markers take no width
                } else {
                    width += (code != -2) ? (
                            colorTable[code + 1] - colorTable[code]
                    ) : 2;
                }
            }
        } catch (Exception e) {
        }

        return width;
    }

    public short[] parseShorts(String s) {
        return parseShortBuffer(new StringBuffer(s));
    }

    public abstract short[] parseShortBuffer(StringBuffer p);

    public final String localize(String text) {
        // The first replacement applies only in screenMode 0, while the second applies in every
        // mode.
        if (Resources.screenMode == 0) {
            text = text.replace('\u06CC', '\u064A'); // Farsi Ya -> Arabic Ya
        }
        return text.replace('\u06A9', '\u0643'); // Farsi Kaf -> Arabic Kaf
    }

    /**
     * Finds needle in pattern and maps the match to start and end positions in
     * haystack, which still holds the diacritics that pattern lacks.
     */
    public static int[] findWithDiacritics(StringBuffer pattern, StringBuffer haystack, String needle, final int from) {
        // Each changes[k] is replaced by results[k], so the two arrays must stay aligned. The pair
        // "\n\r" and "\r\n" come before "\n" so that each pair becomes a single "\r".
        String[] changes = new String[]{
                "\u0651\u064E", "\u0651\u0650", "\u0651\u064F", "\u0651\u064B", "\u0651\u064D",
                "\u0651\u064C", "\n\r", "\r\n", "\n", "\u200C", "\u200F", "\u06A9",
                "\u06CC", "\u0640", ",", "\u0649", "\u0652\u0621"
        };

        String[] results_1 = new String[]{
                "a", "b", "c", "d", "e", "f", "\r", "\r",
                "\r", " ", " ", "\u0643", "\u064A", "", "\u060C", "\u064A", "\u0621"
        };

        String[] changes_tr = new String[]{
                "\u0651\u064E", "\u0651\u0650", "\u0651\u064F", "\u0651\u064B", "\u0651\u064D",
                "\u0651\u064C", "\n\r", "\r\n", "\n", "\u200C", "\u200F", "\u06A9",
                "\u0640", ",", "\u0649", "\u0652\u0621"
        };

        String[] results_1_tr = new String[]{
                "a", "b", "c", "d", "e", "f", "\r", "\r",
                "\r", " ", " ", "\u0643", "", "\u060C", "\u06CC", "\u0621"
        };

        int offset = 0;
        int endOffset = 0;
        int matchStart = 0;

        String[] ch = Resources.screenMode == 1 ? changes_tr : changes;
        String[] results = Resources.screenMode == 1 ? results_1_tr : results_1;

        String plainText = pattern.toString();

        if ((offset = plainText.indexOf(needle.toString(), from)) == -1)
            return new int[]{-1, -1, -1};

        // matchStart keeps the match start in pattern and is returned as the third value.
        matchStart = offset;
        // endOffset is exclusive.
        endOffset = offset + needle.length();

        // t is a working copy that the replacement loop rewrites, so haystack itself is never
        // changed.
        StringBuffer t = new StringBuffer(haystack.toString());
        String haystackText = t.toString();

        // measurements before Offset
        int i = 0;
        // Each diacritic or a to f code up to the match start moves both ends right. The bound
        // grows with offset, so the scan also covers the added characters. A match at 3 with two
        // such codes in the first five haystack chars gives offset 5.
        while (i <= offset) {
            char c = haystackText.charAt(i);
            if (c == '\u064E'
                    || c == '\u064F'
                    || c == '\u0650'
                    || c == '\u064B'
                    || c == '\u064C'
                    || c == '\u064D'
                    || c == '\u0651'
                    || c == '\u0652'
                    || c == 'a'
                    || c == 'b'
                    || c == 'c'
                    || c == 'd'
                    || c == 'e'
                    || c == 'f') {
                offset++;
                endOffset++;
            }
            i++;
        }

        // measurements after Offset
        int ii = offset + 1;
        // Scans the match span after its first char and extends endOffset for each diacritic or a
        // to f code inside it, so the span in haystack covers them.
        while (ii < endOffset) {
            char c = haystackText.charAt(ii);
            if (c == '\u064E'
                    || c == '\u064F'
                    || c == '\u0650'
                    || c == '\u064B'
                    || c == '\u064C'
                    || c == '\u064D'
                    || c == '\u0651'
                    || c == '\u0652'
                    || c == 'a'
                    || c == 'b'
                    || c == 'c'
                    || c == 'd'
                    || c == 'e'
                    || c == 'f') {
                endOffset++;
            }
            ii++;
        }

        int y = 0;

        int a = 0;
        // A replacement before offset or endOffset shifts it by the length change; a shadda pair
        // turned into "a" moves it 1 left. Each search starts from the beginning, and the first
        // hit at or past endOffset ends that change.
        while (a < ch.length) {
            while ((y = t.toString().indexOf(ch[a])) > -1) {
                if (y < offset) {
                    // Each replacement changes the length by the difference between the two
                    // strings: "\n\r" to "\r" before the match moves both ends left by 1.
                    offset -= (ch[a].length() - results[a].length());
                }
                if (y < endOffset) {
                    endOffset -= (ch[a].length() - results[a].length());
                    t.delete(y, y + ch[a].length());
                    t.insert(y, results[a]);
                } else break;
            }
            a++;
        }

        // Returns the mapped start, the exclusive end and matchStart, the hit position in pattern.
        return new int[]{offset, endOffset, matchStart};
    }
}

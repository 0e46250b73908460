package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * The LineBreaker breaks a text into lines that fit a given display width.
 * It uses the Skin class for measuring the words and remembers where each
 * line starts so the text can be paged back and forth.
 */
public final class LineBreaker {

	public Skin font;
	public ShortReader cursor = null;

	public int lineHeight;

	private boolean justify;

	private int width;

	/**
	 * -1 means no line has been produced yet; the first nextLine makes it 0.
	 */
	private int lineIndex    = -1;
	private int maxLineIndex = -1;
	private int lineStep;

	/**
	 * Maps each line index to its start offset so previousLine can replay lines already laid out
	 * going forward.
	 */
	private Hashtable lineStarts;

	private Graphics graphics;

	/**
	 * Stores the layout parameters and wraps the text in a reader.
	 *
	 * @param chars the characters of the text
	 * @param width the width of the display area
	 * @param lineHeight the height of each line
	 * @param lineStep the steps from baseline of current line to the baseline of next line
	 * @param font the Skin to use for getting bitmaps and metrics
	 * @param justify whether the words of a line are to be evenly separated with paddings
	 * @param graphics the graphics object passed to the created lines
	 */
	public LineBreaker(short[] chars, int width, int lineHeight, int lineStep, Skin font, boolean justify, Graphics graphics) {
		this.width = width;
		this.lineHeight = lineHeight;
		this.font = font;
		this.justify = justify;
		this.lineStep = lineStep;
		this.graphics = graphics;

		this.lineStarts = new Hashtable();
		this.cursor = new ShortReader(chars);
	}
	
	/**
	 * sets the reading offset to a given value.
	 * 
	 * @param offset new offset.
	 */
	public final void setOffset(int offset) {
		this.cursor.position = offset;
	}

	/**
	 * Sets a new width and forgets the remembered line starts.
	 *
	 * @param width the new width of the display area
	 */
	public final void reset(int width) {
		this.width = width;
		// Recorded starts are valid only for the width they were measured with, so they are
		// dropped here.
		lineStarts.clear();
		lineIndex = -1;
		maxLineIndex = -1;		
	}

	/**
	 * sets the line index to navigate the break lines and display
	 * using a desired element.
	 *
	 * @param lineIndex index of the desired line to set as current
	 */
	public final void setLineIndex(int lineIndex) {
		this.lineIndex = lineIndex;
	}

	/**
	 * Gets the next line of available text and prepares the paintContext
	 * data require for the lines and characters composing that line.
	 */
	public final PaintContext nextLine() {
		if (this.cursor.isAtEnd()) {
			return null;
		}

		int lineWidth = 0;
		int lineStart = this.cursor.position;
		int wordStart = lineStart;
		int margin = 2;
		int contentWidth = 0;
		int count = 0;

		while (!this.cursor.isAtEnd()) {
			this.cursor.skipSeparators();
			int width = this.font.measureEntry(this.cursor, wordStart,this.cursor.position);
			// A first word wider than the line stops collection before it is counted.
			if ((width > this.width) && (count == 0)) {
				break;
			}

			if (lineWidth + width > this.width) {
				// Rewinds so the word that did not fit starts the next line.
				this.cursor.position = wordStart;
				if (this.justify && (count > 1)) {
					// Spreads the leftover width between words. With width 100 and four words
					// totalling 70, the margin is 10. Single-word lines keep the margin of 2.
					margin = (this.width - contentWidth) / (count - 1);
				}
				break;
			}

			// 2 is the default gap added after each word when checking the fit.
			lineWidth += width + 2;
			contentWidth += width;
			wordStart = this.cursor.position;
			count++;

			// -4 marks a forced line break
			if ((this.cursor.readAt(wordStart - 1) == -4)
				|| ((wordStart < this.cursor.length) && (this.cursor.readAt(wordStart) == -4))) {
				break;
			}
		}

		// The index advances and its start is recorded for every returned line, including lines
		// that are walked again.
		this.lineIndex++;
		if (this.lineIndex > this.maxLineIndex) {
			this.maxLineIndex = this.lineIndex;
		}	
		
		this.lineStarts.put(new Integer(this.lineIndex), new Integer(lineStart));
		PaintContext pc =  new PaintContext(this.graphics, this.lineIndex, 
				this.cursor, lineStart, this.cursor.position, this.font, this.width,
				margin, this.lineHeight, this.lineStep);

		return pc;
	}

	/**
	 * Reverses backwards for the text and prepare paintContext data
	 * for all the characters to be displayed.
	 */
	public final PaintContext previousLine() {
		
		if (this.cursor.isAtStart()) {
			return null;
		}

		this.lineIndex--;
		Integer offset = (Integer) this.lineStarts.get(new Integer(this.lineIndex));
		if (offset != null) {
			// Stepped back once more because nextLine increments before returning, so the replayed
			// line keeps the index that was looked up.
			this.lineIndex--;
			setOffset(offset.intValue());
			return nextLine();
		}

		// Without a recorded start, words are collected backwards from the current offset until
		// the width is full.
		int lineWidth = 0;
		int lineEnd = this.cursor.position;
		int wordStart = lineEnd;
		int margin = 2;
		int contentWidth = 0;

		int count = 0;
		while (!this.cursor.isAtStart()) {
			this.cursor.skipSeparatorsBack();
			int width = this.font.measureEntry(this.cursor,this.cursor.position, wordStart);
			if (lineWidth + width > this.width) {
				this.cursor.position = wordStart;
				if (this.justify && count > 1) {
					margin = (this.width - contentWidth) / (count - 1);
				}
				break;
			}

			lineWidth += width + 2;
			contentWidth += width;
			wordStart = this.cursor.position;
			count++;

			if (this.cursor.readAt(wordStart) == -4) {
				break;
			}
		}

		return new PaintContext(this.graphics, this.lineIndex, 
				this.cursor, this.cursor.position, lineEnd , this.font,
				this.width, margin, this.lineHeight, this.lineStep);
	}
	
	/**
	 * Rewinds the offset variables.
	 */
	public final boolean rewind() {
		// Recorded line starts are kept; they stay valid because the width has not changed.
		this.lineIndex = -1;
		this.cursor.position = 0;		
		return true;
	}
}

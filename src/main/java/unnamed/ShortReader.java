/*
 * A cursor over a short[] in which -2, -3 and -4 act as separators and -5 brackets a block to
 * skip. The public position moves one value at a time. skipSeparators and skipSeparatorsBack use
 * it to jump to the next or previous separator boundary, while readAt reads any index without
 * moving. Reading past either end logs an error and returns 0 without moving the position.
 */
package unnamed;

import java.util.Vector;

public final class ShortReader {

    private Vector chunks = new Vector();

    /**
     * Set once from data.length; position stays within 0 to length.
     */
    public int length = 0;

    public int position = 0;

    public short[] data;

    private boolean flat = true;

    public ShortReader(short[] data) {
        this.data = data;
        this.length = data.length;
    }

    /**
     * At the end it returns 0, which is not a separator, so the skip loops stop there.
     */
    private short readNext() {
        if (this.position == this.length) {
            Logger.log("(error)Content->readNext:" + this.position);
            return 0;
        } else {
            short value;
            if (!this.flat) {
                value = ((short[]) this.chunks.elementAt(this.position / 512))[this.position - (this.position / 512 << 9)];
            } else {
                value = this.data[this.position];
            }
            ++this.position;
            return value;
        }
    }

    private short readPrev() {
        if (this.position == 0) {
            Logger.log("(error)Content->readNext:" + this.position);
            return 0;
        } else {
            --this.position;
            if (this.flat) {
                return this.data[this.position];
            } else {
                return ((short[]) this.chunks.elementAt(this.position / 512))[this.position - (this.position / 512 << 9)];
            }
        }
    }

    public final boolean isAtEnd() {
        if (this.position == this.length) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isAtStart() {
        if (this.position == 0) {
            return true;
        } else {
            return false;
        }
    }

    // Skips separator values (-2, -3, -4) and -5 delimited blocks, then advances to the next separator.
    // A run of -2 values that is not followed by -4 is left unread.
    public final void skipSeparators() {
        short value = 0;

        do {
            if (!this.isAtEnd()) {
                value = this.readNext();
            }

            if (value == -5) {
                while (!this.isAtEnd() && this.readNext() != -5) {
                }
            }
        } while (!this.isAtEnd() && (value == -3 || value == -2 || value == -4));

        while (!this.isAtEnd() && value != -3 && value != -2 && value != -4) {
            value = this.readNext();
        }

        // For the data -3, 7, 8, -2, -2, -4, 9 starting at 0, the first loop stops after the 7 and
        // the second after the -2 at index 3. This loop then reads through the -4 and ends at 6.
        // Had index 5 held 5 instead, position would return to 4.
        int start = this.position;
        boolean sawDash = false;

        while (!this.isAtEnd() && value == -2) {
            sawDash = true;
            value = this.readNext();
        }

        if (sawDash && value != -4) {
            this.position = start;
        }

    }

    /**
     * Steps back over any run of separators, then back to the separator before them, leaving
     * position on that separator's index. Each step taken with position above 0 is logged.
     */
    public final void skipSeparatorsBack() {
        short value;
        do {
            if (!this.isAtStart()) {
                Logger.log("prev:" + this.position);
            }

            value = this.readPrev();
        } while (!this.isAtStart() && (value == -3 || value == -2 || value == -4));

        while (!this.isAtStart() && value != -3 && value != -2 && value != -4) {
            value = this.readPrev();
        }

    }

    /**
     * Does not move position. Any failure, such as an index out of range, is logged and returns
     * -2, the same value as a separator.
     */
    public final short readAt(int index) {
        try {
            return this.flat ? this.data[index] : ((short[]) this.chunks.elementAt(index / 512))[index - (index / 512 << 9)];
        } catch (Exception e) {
            System.out.println("read position error: " + index);
            e.printStackTrace();
            return -2;
        }
    }
}

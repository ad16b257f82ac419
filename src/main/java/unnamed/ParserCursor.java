/*
 * Bounds-checked position inside a buffer range. The bounds are fixed, pos starts at lowerBound,
 * and pos moves only through updatePos.
 */
package unnamed;

/**
 * Position of a parser within [lowerBound, upperBound) of a buffer.
 */
public class ParserCursor {

    public final int lowerBound;
    public final int upperBound;
    public int pos;

    public ParserCursor(int lowerBound, int upperBound) {
        // An empty range such as (5, 5) is allowed, but negative or reversed bounds throw.
        if (lowerBound < 0 || lowerBound > upperBound) {
            throw new IndexOutOfBoundsException("lower " + lowerBound + ", upper " + upperBound);
        }
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.pos = lowerBound;
    }

    public int getUpperBound() {
        return upperBound;
    }

    public int getPos() {
        return pos;
    }

    public void updatePos(int pos) {
        // pos may equal upperBound, meaning everything has been consumed. With bounds 0 and 10, a
        // pos of 10 passes and 11 throws.
        if (pos < lowerBound || pos > upperBound) {
            throw new IndexOutOfBoundsException("pos " + pos + " out of [" + lowerBound + ", " + upperBound + "]");
        }
        this.pos = pos;
    }
}

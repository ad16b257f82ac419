/*
 * Minimal char buffer that appends strings, growing its array when full, and serves reads and
 * substrings by index. The trimmed substring uses TokenUtils.isWhitespace.
 */
package unnamed;

/**
 * Growable char buffer that header parsing reads by index.
 */
public class CharBuffer {

    public char[] chars;
    public int length;

    public CharBuffer(int capacity) {
        // A capacity of 0 or a negative one still gives a one-char array.
        chars = new char[Math.max(capacity, 1)];
    }

    public void append(String str) {
        // A null argument appends the four letters null, as StringBuilder does.
        String s = str == null ? "null" : str;
        int newLength = length + s.length();
        if (newLength > chars.length) {
            // Grows to double the array or to the needed length, whichever is larger. With 8 slots
            // holding 6, appending 5 gives 16 slots, while appending 20 gives 26.
            char[] grown = new char[Math.max(chars.length * 2, newLength)];
            System.arraycopy(chars, 0, grown, 0, length);
            chars = grown;
        }
        s.getChars(0, s.length(), chars, length);
        length = newLength;
    }

    public int length() {
        return length;
    }

    public char charAt(int index) {
        return chars[index];
    }

    public String substring(int begin, int end) {
        // end is exclusive and must not pass length, so substring(0, length()) returns all the
        // content.
        if (begin < 0 || end > length || begin > end) {
            throw new IndexOutOfBoundsException("begin " + begin + ", end " + end + ", length " + length);
        }
        return new String(chars, begin, end - begin);
    }

    /**
     * Like substring, with leading and trailing whitespace left out.
     */
    public String substringTrimmed(int begin, int end) {
        if (begin < 0 || end > length || begin > end) {
            throw new IndexOutOfBoundsException("begin " + begin + ", end " + end + ", length " + length);
        }
        // Trimming narrows both ends: "  ab " from 0 to 5 gives "ab", and a range that is all
        // whitespace gives an empty string.
        while (begin < end && TokenUtils.isWhitespace(chars[begin])) {
            begin++;
        }
        while (end > begin && TokenUtils.isWhitespace(chars[end - 1])) {
            end--;
        }
        return new String(chars, begin, end - begin);
    }
}

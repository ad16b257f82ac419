/*
 * In-memory Writer: every write lands in builder, which is public so callers can read or reset the
 * text directly.
 */
package unnamed;

import java.io.Writer;

/**
 * A Writer that collects what is written in memory; toString gives the text so far.
 */
public final class StringOutputBuffer extends Writer {

    public final StringBuilder builder;

    public StringOutputBuffer(int initialSize) {
        builder = new StringBuilder(initialSize);
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        // Writer's String and single-char writes route into this method, so it alone feeds the
        // builder.
        builder.append(cbuf, off, len);
    }

    /**
     * Nothing is held outside the builder, so flush and close do nothing and the buffer stays
     * writable after close.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}

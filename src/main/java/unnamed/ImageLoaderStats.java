/*
 * Supplies a snapshot of the image loader's state that can print itself to a writer.
 */
package unnamed;

import java.io.PrintWriter;

/**
 * Gives the state of the image loader (cache sizes, counts) to dump with an out-of-memory error.
 */
public interface ImageLoaderStats {

    Snapshot getPrinter();

    /** The state at one moment. */
    interface Snapshot {
        void print(PrintWriter writer);
    }
}

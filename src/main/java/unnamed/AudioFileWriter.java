/*
 * Calls go open, write any number of times, close, then getResult; open and write may throw
 * IOException, close declares none.
 */
package unnamed;

import java.io.IOException;

/**
 * Where a recording's encoded bytes go: opened before the first write, closed after the last,
 * then getResult() tells what was written.
 */
public interface AudioFileWriter {
    void open() throws IOException;

    void write(byte[] data, int length) throws IOException;

    void close();

    RecordResult getResult();
}

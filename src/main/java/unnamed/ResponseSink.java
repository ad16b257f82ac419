/*
 * Connection contract: write sends bytes, getSource gives the LoaderRequest the data comes from,
 * setReader installs the line reader, and close ends the connection.
 */
package unnamed;

import java.io.IOException;

/**
 * One connection of the HTTP stack: bytes are written to it, and what comes back is read first as
 * lines by the reader that is set, then as data from its source.
 */
public interface ResponseSink {

    void write(byte[] bytes) throws IOException;

    LoaderRequest getSource();

    void setReader(LineReader reader);

    void close();
}

/*
 * An audio sink used in the order open, write, close, getResult. open creates any missing parent
 * directories, opens a buffered stream on the file, writes the AMR header and notes the start
 * time. write appends encoded frames. close stamps the end time and closes the stream. getResult
 * reports the path and the time between the two stamps.
 */
package unnamed;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes an AMR file ("#!AMR\n" then the encoded frames) at the given path. The result's duration
 * is the time between open and close, in milliseconds.
 */
public class RecordFileSink implements AudioFileWriter {

    public static final byte[] AMR_HEADER = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);

    public final String path;
    public OutputStream out;
    public long openedAt;
    public long closedAt;

    public RecordFileSink(String path) {
        this.path = path;
    }

    @Override
    public void open() throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can not create " + parent);
        }
        // The existing file at this path is truncated, not appended to.
        out = new BufferedOutputStream(new FileOutputStream(file));
        out.write(AMR_HEADER);
        // The clock starts after the header is written. elapsedRealtime is monotonic, so changes
        // to the wall clock do not skew the duration.
        openedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void write(byte[] data, int length) throws IOException {
        // Lengths of zero or less write nothing.
        if (length > 0) {
            out.write(data, 0, length);
        }
    }

    @Override
    public void close() {
        closedAt = SystemClock.elapsedRealtime();
        IoUtils.close(out);
    }

    @Override
    public RecordResult getResult() {
        // null when open never created the stream, for example because creating the directory
        // failed.
        if (out == null) {
            return null;
        }
        // Opened at 10000 and closed at 12500 gives a duration of 2500 ms. Before close runs,
        // closedAt is still 0.
        return new RecordResult(path, closedAt - openedAt);
    }
}

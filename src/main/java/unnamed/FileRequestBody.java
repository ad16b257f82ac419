/*
 * The body's length is worked out from the file's current size, offset and length. writeTo skips
 * to offset and streams exactly that many bytes through an 8 KiB buffer.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Sends part of a file: length bytes from offset, or the rest of the file when length is not
 * positive. This lets an upload resume part-way.
 */
public class FileRequestBody extends RequestBody {

    public final File file;
    public final MediaType mediaType;
    public final int offset;
    public final long length;

    public FileRequestBody(File file, MediaType mediaType, int offset, long length) {
        this.file = file;
        this.mediaType = mediaType;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        // Counts the bytes after offset and is never negative: a 100-byte file with offset 120
        // gives 0.
        long rest = Math.max(0, file.length() - offset);
        // For example, a 100-byte file with offset 40 gives 60 when length is 0 and 25 when length
        // is 25.
        return length > 0 ? Math.min(length, rest) : rest;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long remaining = contentLength();
        InputStream in = new FileInputStream(file);
        try {
            long skipped = 0;
            // skip may move fewer bytes than asked, so it loops; a return of 0 or less ends the
            // loop.
            while (skipped < offset) {
                long n = in.skip(offset - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            byte[] buffer = new byte[8192];
            while (remaining > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                // Stops early if the file ends before contentLength bytes were read.
                if (n == -1) {
                    break;
                }
                sink.write(buffer, 0, n);
                remaining -= n;
            }
        } finally {
            in.close();
        }
    }
}

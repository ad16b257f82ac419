/*
 * Builds a multipart/form-data request body and streams it to an OutputStream, returning the
 * number of bytes written. The constructor creates a random boundary suffix, which is used both in
 * the Content-Type header and in every delimiter line. writeTo first adds up all entry sizes into
 * one UploadProgress. It then writes each entry as a file slice or a text field, and finally
 * writes the closing delimiter. The progress listener receives cumulative byte counts across all
 * parts.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * 可支持文件断点续传的 RequestBody
 */
public class MultipartRequestBody implements StreamRequestBody, ProgressAware {

    public static byte[] crlfBytes = "\r\n".getBytes();
    public static byte[] dashBytes = "--".getBytes();
    /**
     * Fixed boundary prefix (21 bytes); each delimiter line is "--" + this + boundarySuffix +
     * CRLF.
     */
    public static byte[] boundaryBytes = "--------7da3d81520810".getBytes();
    public String charset;
    public String contentType;
    public List<FileEntryList.Entry> parts;
    public UploadProgressListener progressListener;
    public byte[] boundarySuffix;

    public MultipartRequestBody(List<FileEntryList.Entry> parts, String charset) {
        this.parts = parts;
        // A null charset falls back to UTF-8; it only encodes text values, while header lines use
        // the platform default encoding.
        this.charset = charset == null ? "UTF-8" : charset;
        // Must run here, since writeTo and getContentType depend on boundarySuffix and
        // contentType.
        initBoundary();
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    /**
     * Writes the delimiter, Content-Disposition, Content-Type, a blank line, then byteLength bytes
     * starting at byteOffset, followed by CRLF; the return value counts headers as well as data.
     */
    public final long writeFilePart(
            OutputStream stream,
            String partName,
            File file,
            int byteOffset,
            long byteLength,
            byte[] boundarySuffix,
            UploadProgress uploadProgress
    ) throws IOException {
        long bytesWritten = 0L;
        bytesWritten += writeBytes(stream, dashBytes, boundaryBytes, boundarySuffix);
        String fileName = file.getName();
        String mimeType = HttpURLConnection.guessContentTypeFromName(fileName);
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        // Rewrites only a trailing "/jpg" subtype, so "image/jpg" becomes "image/jpeg".
        mimeType = mimeType.replaceFirst("\\/jpg$", "/jpeg");
        bytesWritten += writeBytes(stream, (String.format(
                "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"",
                partName, fileName
        )).getBytes());
        // The extra crlfBytes makes writeBytes end with two CRLFs, producing the blank line that
        // separates headers from content.
        bytesWritten += writeBytes(stream, ("Content-Type: " + mimeType).getBytes(), crlfBytes);
        InputStream in = new FileInputStream(file);
        try {
            // Starting at byteOffset lets a resumed upload send only the remaining part of the
            // file.
            in.skip(byteOffset);
            LimitedInputStream fIn = new LimitedInputStream(in, byteLength);
            bytesWritten += copyStream(stream, fIn, uploadProgress);
        } finally {
            in.close();
        }
        return bytesWritten;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. For example, with 1024 bytes already uploaded
     * and 300 read here, the listener sees 1324 of the overall total. uploaded is advanced only
     * after the loop, so the next part continues from there. The trailing CRLF ends the part, and
     * its 2 bytes are included in the return value.
     */
    public final long copyStream(OutputStream out, InputStream in, UploadProgress uploadProgress) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        long total = 0;
        while ((len = in.read(buf)) >= 0) {
            out.write(buf, 0, len);
            total += len;
            if (progressListener != null) {
                progressListener.onProgress(uploadProgress.uploaded + total, uploadProgress.total);
            }
        }
        uploadProgress.uploaded += total;
        in.close();
        out.write(crlfBytes);
        total += crlfBytes.length;
        return total;
    }

    public final void initBoundary() {
        // Random value in [0, 65535) rendered with Double.toHexString (for example 1.0 gives
        // "0x1.0p0"); the same text goes into the header and into the body delimiters.
        String mark = Double.toHexString(Math.random() * 65535d);
        boundarySuffix = mark.getBytes();
        contentType = "multipart/form-data; boundary=" + new String(boundaryBytes) + mark;
    }

    /**
     * Writes the arrays back to back, then one CRLF, and returns their total length plus 2.
     */
    public final long writeBytes(OutputStream out, byte[]... bytes) throws IOException {
        long len = 0;
        for (byte[] b : bytes) {
            out.write(b);
            len += b.length;
        }
        out.write(crlfBytes);
        len += crlfBytes.length;
        return len;
    }

    @Override
    public void setProgressListener(UploadProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Text part: delimiter, Content-Disposition followed by a blank line, then the value encoded
     * in charset and a CRLF.
     */
    public final long writeTextPart(
            OutputStream stream,
            String name,
            String value,
            byte[] boundarySuffix) throws IOException {
        long bytesWritten = 0L;
        bytesWritten += writeBytes(stream, dashBytes, boundaryBytes, boundarySuffix);
        bytesWritten += writeBytes(stream, (String.format(
                "Content-Disposition: form-data; name=\"%s\"", name
        )).getBytes(), crlfBytes);
        bytesWritten += writeBytes(stream, String.valueOf(value).getBytes(charset));
        return bytesWritten;
    }

    @Override
    public long writeTo(OutputStream stream) throws IOException {
        long contentLength = 0L;
        UploadProgress uploadProgress = new UploadProgress();
        // Sums getFileSize over every entry, including the ones written as text, to get the
        // progress denominator.
        for (FileEntryList.Entry p : parts) {
            uploadProgress.total += p.getFileSize();
        }
        for (FileEntryList.Entry p : parts) {
            long partCtLength;
            // An existing file wins; otherwise a non-empty name is sent as the text value;
            // otherwise the entry writes nothing and counts 0. The file slice takes its offset
            // from p.type and its length from p.timestamp.
            if (p.file != null && p.file.exists()) {
                partCtLength = writeFilePart(
                        stream, p.tag, p.file, p.type, p.timestamp, boundarySuffix, uploadProgress
                );
            } else if (!TextUtils.isEmpty(p.name)) {
                partCtLength = writeTextPart(
                        stream, p.tag, p.name, boundarySuffix
                );
            } else {
                partCtLength = 0L;
            }
            contentLength += partCtLength;
        }
        // The closing "--boundary--" line is written only if some part produced bytes, so an empty
        // or all-skipped list returns 0.
        if (contentLength > 0) {
            contentLength += writeBytes(stream, dashBytes, boundaryBytes, boundarySuffix, dashBytes);
        }
        stream.flush();
        return contentLength;
    }

    /**
     * One instance is shared by all parts of a single writeTo call, so progress keeps accumulating
     * across parts.
     */
    public static class UploadProgress {
        public long total;
        public long uploaded;
    }
}

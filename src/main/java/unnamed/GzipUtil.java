/*
 * Compresses byte arrays to gzip and expands gzip back to bytes, entirely in memory. Both methods
 * copy 4096-byte chunks from an input stream into an output stream. The stream variables start as
 * null so the finally block can close whatever was opened. Each close is wrapped on its own and
 * any exception from it, including a NullPointerException for a stream never created, is
 * discarded, so only read or write errors reach the caller.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip工具类
 *
 */
public class GzipUtil {

    /**
     * 解压缩
     *
     * @param data 需要解压缩的数据
     * @return 解压缩数据
     * @throws IOException 输入/輸出異常
     */
    public static byte[] gunzip(byte[] data) throws IOException {
        ByteArrayInputStream bis = null;
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;
        try {
            bis = new ByteArrayInputStream(data);
            // Constructing the GZIPInputStream reads the gzip header right away, so input that is
            // not gzip fails here with an IOException before any loop runs.
            gis = new GZIPInputStream(bis);
            byte[] temp = new byte[4096];
            int len;
            bos = new ByteArrayOutputStream();
            // read returns -1 only at the end of the decompressed data, and it may fill fewer than
            // 4096 bytes, so only len bytes are copied each time.
            while ((len = gis.read(temp, 0, temp.length)) != -1) {
                bos.write(temp, 0, len);
            }
            bos.flush();
            byte[] unZippedData = bos.toByteArray();
            return unZippedData;
        } finally {
            try {
                bos.close();
            } catch (Exception e) {
                // Ignore.
            }
            try {
                gis.close();
            } catch (Exception e) {
                // Ignore.
            }
            try {
                bis.close();
            } catch (Exception e) {
                // Ignore.
            }
        }
    }

    /**
     * 压缩
     *
     * @param data 需要压缩的数据
     * @return 压缩后的数据
     * @throws IOException 输入/輸出異常
     */
    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream is = null;
        GZIPOutputStream gos = null;
        try {
            is = new ByteArrayInputStream(data);
            bos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(bos);
            byte[] temp = new byte[4096];
            int len;
            // A zero-length input skips the loop but still yields a valid gzip header and trailer.
            while ((len = is.read(temp)) != -1) {
                gos.write(temp, 0, len);
            }
            gos.flush();
            // finish writes the remaining compressed data and the gzip trailer into bos; without
            // it, toByteArray would return a truncated stream.
            gos.finish();
            byte[] result = bos.toByteArray();
            return result;
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                // Ignore.
            }
            try {
                bos.close();
            } catch (Exception e) {
                // Ignore.
            }
            // gos is closed after bos, which is harmless because closing a ByteArrayOutputStream
            // has no effect.
            try {
                gos.close();
            } catch (Exception e) {
                // Ignore.
            }
        }
    }
}

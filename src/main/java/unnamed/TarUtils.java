/*
 * Decodes the fields of one tar header block held in a byte array. Text fields end at the first
 * NUL or at the field's length, and numbers are octal text. skipField only advances the offset,
 * after a bounds check.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the fields of a tar header block.
 */
public final class TarUtils {

    /**
     * An ASCII text field, up to its first NUL.
     */
    public static String readAsciiString(byte[] buffer, int offset, int length) {
        // Bytes above 127 decode to the replacement character under US-ASCII.
        return new String(buffer, offset, textLength(buffer, offset, length), StandardCharsets.US_ASCII);
    }

    /**
     * A text field up to its first NUL, decoded with the archive's encoding.
     */
    public static String readString(byte[] buffer, int offset, int length, ArchiveEncoding encoding) throws IOException {
        // An all-NUL field gives length 0, which returns early and never calls decode.
        int len = textLength(buffer, offset, length);
        if (len == 0) {
            return "";
        }
        // Only the text part is copied, so the encoding never sees the NUL padding.
        byte[] bytes = new byte[len];
        System.arraycopy(buffer, offset, bytes, 0, len);
        return encoding.decode(bytes);
    }

    /**
     * An octal number field: leading spaces are skipped, the number ends at a space or NUL; an
     * empty field is 0. Any other character is refused.
     */
    public static long readOctal(byte[] buffer, int offset, int length) {
        // No bounds check is made here, so offset + length must lie within buffer.
        int end = offset + length;
        int i = offset;
        // Leading spaces are padding: " 17 " skips one space, reads 1 and 7, stops at the trailing
        // space and gives 15.
        while (i < end && buffer[i] == ' ') {
            i++;
        }
        long result = 0;
        for (; i < end; i++) {
            byte b = buffer[i];
            // A NUL or a space ends the number, so trailing padding is allowed. A NUL right after
            // the leading spaces gives 0.
            if (b == 0 || b == ' ') {
                break;
            }
            if (b < '0' || b > '7') {
                throw new IllegalArgumentException("Invalid octal digit '" + (char) b + "' at offset " + i);
            }
            // Each digit shifts the result by three bits: "755" gives 7, then 7*8+5=61, then
            // 61*8+5=493.
            result = (result << 3) + (b - '0');
        }
        return result;
    }

    /**
     * A one-byte flag: 1 is true.
     */
    public static boolean readBoolean(byte[] buffer, int offset) {
        // Only the byte value 1 reads as true; the character '1' (0x31) and every other value read
        // as false.
        return buffer[offset] == 1;
    }

    /**
     * Steps over a field that is not kept; gives the offset after it.
     */
    public static int skipField(byte[] buffer, int offset, int length) {
        // The check runs before the offset moves on, so a truncated header fails at the first
        // field that would run past its end.
        if (offset + length > buffer.length) {
            throw new IllegalArgumentException("Field at " + offset + " runs past the header");
        }
        return offset + length;
    }

    /**
     * Counts bytes up to length and stops at the first NUL. A field with no NUL uses its whole
     * length.
     */
    private static int textLength(byte[] buffer, int offset, int length) {
        int len = 0;
        while (len < length && buffer[offset + len] != 0) {
            len++;
        }
        return len;
    }
}

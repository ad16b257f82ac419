/*
 * Decodes byte arrays to text with a charset fixed at construction, or with the platform default
 * when none is given.
 */
package unnamed;

import java.io.IOException;

public class StringDecoder implements ArchiveEncoding {
    public final String charset;

    public StringDecoder() {
        this.charset = null;
    }

    public StringDecoder(final String charset) {
        this.charset = charset;
    }

    @Override
    public String decode(final byte[] arr) throws IOException {
        // Without a charset, the platform default is used.
        if (charset == null) {
            return new String(arr);
        }
        // An unknown charset name raises UnsupportedEncodingException.
        return  new String(arr, charset);
    }
}

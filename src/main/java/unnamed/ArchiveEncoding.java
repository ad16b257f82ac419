/*
 * Declares the step that decodes an archive text field's raw bytes into a String; it may throw
 * IOException.
 */
package unnamed;

import java.io.IOException;

/**
 * Turns the bytes of an archive's text field into a String.
 */
public interface ArchiveEncoding {
    String decode(byte[] bytes) throws IOException;
}

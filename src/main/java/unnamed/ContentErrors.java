/*
 * Holder for image content exceptions. ContentException is a checked IOException, so callers must
 * catch it or declare it.
 */
package unnamed;

import java.io.IOException;

/**
 * Errors of image content.
 */
public final class ContentErrors {

    /** The content of an image could not be read or decoded. */
    public static class ContentException extends IOException {
        public ContentException(String message) {
            super(message);
        }
    }
}

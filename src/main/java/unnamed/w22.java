/*
 * Identity helper: o0oooo0o returns its argument unchanged, for any type.
 */
package unnamed;

/**
 * Hidden-string hook of the face SDK. It decodes nothing: the argument comes back as it came.
 */
public final class w22 {

    private w22() {
    }

    public static <T> T o0oooo0o(T value) {
        return value;
    }
}

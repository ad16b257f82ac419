package unnamed;

/**
 * Argument checks of keys and load data; they hand on to Preconditions.
 */
public final class ResourceEncoder {

    public static <T> T checkNotNull(T arg) {
        return Preconditions.checkNotNull(arg);
    }

    public static <T> T checkNotNull(T arg, String message) {
        return Preconditions.checkNotNull(arg, message);
    }
}

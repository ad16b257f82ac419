/*
 * Holds one shared GlobalSpec created at class load, so every getInstance caller reads and writes
 * the same settings.
 */
package unnamed;

/**
 * Settings of the media picker as a whole.
 */
public class GlobalSpec {

    private static final GlobalSpec INSTANCE = new GlobalSpec();

    /** Whether images and videos may not be picked together. */
    public boolean mediaTypeExclusive = true;

    public static GlobalSpec getInstance() {
        return INSTANCE;
    }
}

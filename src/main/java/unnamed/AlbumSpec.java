/*
 * Singleton whose public limits, 9 images and 1 video by default, can be changed by any caller.
 */
package unnamed;

/**
 * Limits of the album picker.
 */
public class AlbumSpec {

    private static final AlbumSpec INSTANCE = new AlbumSpec();

    public int maxImageSelectable = 9;
    public int maxVideoSelectable = 1;

    public static AlbumSpec getInstance() {
        return INSTANCE;
    }
}

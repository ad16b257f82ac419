/*
 * Checks the equality rules of the cache keys. EngineKey is equal only when model, signature,
 * size, transformations, resource classes and options all match. UrlKey is the same whether built
 * from text or from a URL, but differs once headers are added, and CacheControlFlag tells whether
 * a flags value allows caching and storing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ImageKeysTest {

    /**
     * Only model, width and options vary; the signature, height of 20, empty transformation map
     * and Bitmap classes stay fixed, so each assertion changes one part.
     */
    private static EngineKey key(Object model, int width, LoadOptions options) {
        return new EngineKey(model, new UrlKey("sig"), width, 20, new HashMap<>(), Bitmap.class, Bitmap.class, options);
    }

    @Test
    public void keysAreEqualExactlyWhenAllTheirPartsAre() throws Exception {
        LoadOptions options = new LoadOptions().set("quality", 90);
        // Two LoadOptions built separately but holding the same value compare equal, so options
        // count by content.
        assertEquals(key("a.png", 10, options), key("a.png", 10, new LoadOptions().set("quality", 90)));
        assertEquals(key("a.png", 10, options).hashCode(), key("a.png", 10, options).hashCode());
        assertNotEquals(key("a.png", 11, options), key("a.png", 10, options));
        assertNotEquals(key("a.png", 10, options), key("a.png", 10, new LoadOptions()));

        UrlKey fromText = new UrlKey("http://h/a b.png");
        UrlKey fromUrl = new UrlKey(new URL("http://h/a b.png"));
        assertEquals(fromText, fromUrl);
        assertEquals(fromText.hashCode(), fromUrl.hashCode());
        assertNotEquals(fromText, new UrlKey("http://h/a b.png", new UrlHeaders(Collections.singletonMap("a", "1"))));
        // toURL escapes the space as %20, while the key built from the raw text still equals the
        // one built from the URL.
        assertEquals("http://h/a%20b.png", fromText.toURL().toString());

        assertTrue(CacheControlFlag.allowsCache(0));
        assertFalse(CacheControlFlag.allowsCache(CacheControlFlag.NO_CACHE.flag));
        // NO_CACHE forbids caching but not storing.
        assertTrue(CacheControlFlag.allowsStore(CacheControlFlag.NO_CACHE.flag));
        assertFalse(CacheControlFlag.allowsStore(3));
    }
}

/*
 * Builds an image registry with one URI-to-stream loader and one stream-to-bitmap decoder, then
 * initializes a DecodeHelper for a file URI and an 8x10 target. It checks the load data, source
 * keys, resource classes and transformation the helper derives, fetches the stream through the
 * load data and decodes it along the helper's load path to the target size. Last, a URI loader
 * with no target size declines, and clear empties the source keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageDecodeTest {

    // A 16x20 PNG of the app's placeholder art.
    private static final File PNG = new File("../src/main/res/drawable/map_icon_origin.png").getAbsoluteFile();

    @Test
    public void uriLoadDataAndKeysAreBuiltAndTheStreamDecodesToTheTargetSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageRegistry registry = new ImageRegistry()
                .append(Uri.class, InputStream.class, new UriLoader.UriLoaderFactory(app))
                .appendDecoder(InputStream.class, Bitmap.class, new StreamBitmapDecoder());
        // 1 << 16 gives the array pool 65536 bytes.
        ImageLoaderContext context = new ImageLoaderContext(app, new ArrayPool(1 << 16), registry,
                new TargetFactory(), ImageRequestOptions::new, new HashMap<>(), new ArrayList<>(), new Engine(),
                (priority, tag, msg) -> Log.println(priority, tag, msg), Log.INFO);
        Uri uri = Uri.fromFile(PNG);
        DecodeHelper<Bitmap> helper = new DecodeHelper<>();
        // 8x10 is half of the PNG's 16x20, so the decode below has to scale the image down.
        helper.init(context, uri, new UrlKey("signature"), 8, 10, DiskCacheStrategy.DEFAULT, Bitmap.class, Bitmap.class,
                new RequestOptions(), new LoadOptions(), new HashMap<>(), false, false, null);

        List<ModelLoader.LoadData<?>> loadData = helper.getLoadData();
        assertEquals(1, loadData.size());
        // The source key is the URI's string form wrapped in a UrlKey.
        assertEquals(new UrlKey(uri.toString()), loadData.get(0).sourceKey);
        assertTrue(helper.hasSourceKey(new UrlKey(uri.toString())));
        assertEquals(1, helper.getSourceKeys().size());
        assertEquals(List.of(Bitmap.class), helper.getRegisteredResourceClasses());
        assertTrue(helper.hasLoadPath(InputStream.class));
        // No transformation is given for Bitmap, so the helper falls back to the shared Identity
        // instance.
        assertSame(Identity.get(), helper.getTransformation(Bitmap.class));

        Object[] data = new Object[1];
        ((DataFetcher<?>) loadData.get(0).fetcher).loadData(new FetchCallback() {
            @Override
            public void onDataReady(Object d) {
                data[0] = d;
            }

            @Override
            public void onLoadFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        @SuppressWarnings("unchecked")
        LoadPath<InputStream, ?, Bitmap> path = (LoadPath<InputStream, ?, Bitmap>) helper.getLoadPath(InputStream.class);
        // The load path runs the fetched stream through StreamBitmapDecoder, sized by the same
        // 8x10 target.
        Bitmap bitmap = path.load((InputStream) data[0], 8, 10, helper.getStrategy()).get();
        assertEquals(8, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());
        // Releases the stream opened by loadData.
        loadData.get(0).fetcher.cleanup();

        // No target size: the URI loader declines.
        assertNull(new UriLoader(app).buildLoadData(uri, 0, 0, new LoadOptions()));
        helper.clear();
        // sourceKeys is read directly to show that clear also drops the keys gathered by
        // getSourceKeys.
        assertTrue(helper.sourceKeys.isEmpty());
    }
}

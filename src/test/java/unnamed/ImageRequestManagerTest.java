/*
 * Checks that an image request manager registers with a lifecycle host and moves a tracked request
 * through stop, start, reconnect and destroy. It also checks that a view target puts a delivered
 * bitmap into its ImageView. The Host fake keeps listeners in a list and replays each lifecycle
 * call over a copy of that list. Load records every begin, clear and pause call, so the test can
 * assert the exact call order. The options factory's monitor callback captures the connectivity
 * callback, which lets the test raise a network change by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageRequestManagerTest {

    /** The activity's lifecycle as the host hands it on. */
    static class Host implements LifecycleHost {
        /**
         * Listeners are kept in registration order. List.add does no duplicate check, so a
         * listener added twice would be called twice.
         */
        final List<LifecycleListener> listeners = new ArrayList<>();

        @Override
        public void addListener(LifecycleListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(LifecycleListener listener) {
            listeners.remove(listener);
        }

        void start() {
            // Looping over a copy lets a listener remove itself during the call, as the manager
            // does on destroy, without a ConcurrentModificationException.
            for (LifecycleListener l : new ArrayList<>(listeners)) {
                l.onStart();
            }
        }

        void stop() {
            for (LifecycleListener l : new ArrayList<>(listeners)) {
                l.onStop();
            }
        }

        void destroy() {
            for (LifecycleListener l : new ArrayList<>(listeners)) {
                l.onDestroy();
            }
        }
    }

    /** A request whose state the test reads. */
    static class Load implements Request {
        /**
         * Every call is appended in order, so the test can compare the whole sequence at once.
         */
        final List<String> calls = new ArrayList<>();
        boolean running;
        boolean cleared;

        @Override
        public void begin() {
            calls.add("begin");
            running = true;
            // begin resets cleared, so a request begun again after a clear no longer reads as
            // cleared.
            cleared = false;
        }

        @Override
        public void clear() {
            calls.add("clear");
            running = false;
            cleared = true;
        }

        @Override
        public void pause() {
            calls.add("pause");
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public boolean isComplete() {
            // Never reports completion, so the request always counts as unfinished.
            return false;
        }

        @Override
        public boolean isCleared() {
            return cleared;
        }
    }

    @Test
    public void managerFollowsItsHostAndTheTargetDrawsIntoItsImageView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoaderContext context = new ImageLoaderContext(activity, new ArrayPool(1 << 16), new ImageRegistry(),
                new TargetFactory(), ImageRequestOptions::new, new HashMap<>(), new ArrayList<>(), new Engine(),
                (priority, tag, msg) -> Log.println(priority, tag, msg), Log.INFO);
        List<LifecycleListener.ConnectivityCallback> network = new ArrayList<>();
        // Keeps the callback the manager hands to its connectivity monitor and returns a listener
        // that does nothing, so connectivity events reach the manager only through this captured
        // callback.
        OptionsFactory loader = new OptionsFactory(context, (ctx, callback) -> {
            network.add(callback);
            return new EmptyLifecycleListener();
        });
        Host host = new Host();
        ImageRequestManager manager = new ImageRequestManager(loader, host, Collections::emptySet, activity);
        // Constructing the manager alone registers two listeners with the host, and destroy must
        // remove both of them.
        assertEquals(2, host.listeners.size());

        ImageView view = new ImageView(activity);
        ViewTarget<ImageView, Bitmap> target = context.buildImageTarget(view, Bitmap.class);
        Load load = new Load();
        target.setRequest(load);
        // Tracking starts the request at once, so it runs even though the host's start has not
        // been called.
        manager.trackRequest(target, load);
        assertTrue(load.running);

        host.stop();
        assertEquals("pause", load.calls.get(load.calls.size() - 1));
        host.start();
        assertTrue(load.running);
        network.get(0).onConnectivityChanged(true);
        // Trace: begin from tracking, pause from stop, begin from start, then clear and begin from
        // the connectivity change.
        assertEquals(List.of("begin", "pause", "begin", "clear", "begin"), load.calls);

        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The transition argument is null. The target wraps the bitmap in a BitmapDrawable on the
        // view.
        target.onResourceReady(picture, null);
        assertSame(picture, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // Destroy clears the request, detaches it from the target and unregisters both listeners,
        // so removeFromManagers then finds nothing and returns false.
        host.destroy();
        assertTrue(load.cleared);
        assertNull(target.getRequest());
        assertTrue(host.listeners.isEmpty());
        assertFalse(loader.removeFromManagers(target));
    }
}

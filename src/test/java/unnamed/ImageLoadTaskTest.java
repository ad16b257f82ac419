package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {

    private final List<String> outcomes = new ArrayList<>();

    private final Dispatcher dispatcher = new Dispatcher() {
        @Override
        public void onError(ImageLoadTask task) {
            outcomes.add("error " + task.getKey() + " " + task.getException());
        }

        @Override
        public void onContentError(ImageLoadTask task) {
            outcomes.add("content " + task.getKey());
        }
    };

    private static ImageRequest request(String uri, ImageLoader.Priority priority) {
        return new ImageRequest(Uri.parse(uri), uri, priority, 1000, 2);
    }

    @Test
    public void taskTakesTheFirstHandlerOfItsSchemeAndHandsTheOutcomeToTheDispatcher() {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader loader = new ImageLoader();
        FileRequestHandler files = new FileRequestHandler(context);
        ContentSchemeHandler content = new ContentSchemeHandler(context);
        loader.retryPolicies.add(files);
        loader.retryPolicies.add(content);

        ImageLoadTask fileTask = ImageLoadTask.create(loader, dispatcher, null, null,
                request("file:///sdcard/a.png", ImageLoader.Priority.NORMAL));
        assertSame(files, fileTask.filter);
        assertEquals("file", fileTask.getRequestSpec().uri.getScheme());
        assertSame(content, ImageLoadTask.create(loader, dispatcher, null, null,
                request("content://media/1", ImageLoader.Priority.LOW)).filter);
        assertSame(ImageLoadTask.acceptAll, ImageLoadTask.create(loader, dispatcher, null, null,
                request("http://host/a.png", ImageLoader.Priority.LOW)).filter);

        // decodeOrFail (a "throw null" body in the first commit) fails every load, and the
        // failure goes to the dispatcher with the exception kept.
        fileTask.run();
        assertEquals(1, outcomes.size());
        assertTrue(outcomes.get(0).startsWith("error file:///sdcard/a.png java.lang.NullPointerException"));
        assertEquals("ImageLoader-Idle", Thread.currentThread().getName());
    }

    @Test
    public void attachedRequestsRaiseAndLowerThePriorityAndOnlyAnEmptyTaskCancels() {
        ImageLoadTask task = ImageLoadTask.create(new ImageLoader(), dispatcher, null, null,
                request("file:///a.png", ImageLoader.Priority.LOW));
        ImageRequest high = request("file:///a.png", ImageLoader.Priority.HIGH);
        high.createUriRequest();
        task.addRequest(high);
        assertEquals(ImageLoader.Priority.HIGH, task.getPriority());

        task.future = new FutureTask<>(() -> null);
        assertFalse(task.cancel());
        task.removeRequest(high);
        assertEquals(ImageLoader.Priority.LOW, task.getPriority());
        task.removeRequest(task.getRequest());
        assertNull(task.getRequest());
        assertTrue(task.cancel());
        assertTrue(task.isCancelled());
        // Local handlers give no retries.
        assertFalse(task.tryRetry(false, null));
    }
}

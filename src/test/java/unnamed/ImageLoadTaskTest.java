/*
 * Runs ImageLoadTask directly on the test thread and records what it reports to a Dispatcher. The
 * first test loads a PNG file, the same PNG through a content URI, a file that is no image, a
 * missing file and an http URI, and checks which handler each task picks and which dispatcher call
 * each one ends in. The second test attaches and detaches requests to follow the task's priority,
 * its primary request, its log lines and when cancel succeeds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTaskTest {

    private final List<String> outcomes = new ArrayList<>();

    /**
     * Each outcome becomes one line with the task key, so the whole run can be checked as a single
     * ordered list.
     */
    private final Dispatcher dispatcher = new Dispatcher() {
        @Override
        public void onSuccess(ImageLoadTask task) {
            outcomes.add("success " + task.getKey() + " " + task.getBitmap().getWidth() + "x" + task.getBitmap().getHeight());
        }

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
        // The URI string also serves as the task key, which is what the outcome lines print.
        return new ImageRequest(Uri.parse(uri), uri, priority, 1000, 2);
    }

    private ImageLoadTask load(ImageLoader loader, String uri) {
        ImageLoadTask task = ImageLoadTask.create(loader, dispatcher, null, null, request(uri, ImageLoader.Priority.NORMAL));
        // run() is called on the test thread, so the outcome is recorded before load returns.
        task.run();
        return task;
    }

    @Test
    public void fileAndContentImagesLoadThroughTheirHandlersAndOtherContentFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader loader = new ImageLoader(context);
        // A 3x2 PNG with one red pixel, and a file that is no image.
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        // Only pixel (1,1) is set; the others stay 0, which reads as transparent after decoding.
        image.setRGB(1, 1, 0xFFFF0000);
        File png = new File(context.getFilesDir(), "a.png");
        ImageIO.write(image, "png", png);
        File text = new File(context.getFilesDir(), "a.txt");
        Files.write(text.toPath(), "no image".getBytes());
        Uri content = Uri.parse("content://media/1");
        // The shadow resolver serves the content URI from the same PNG file, so both loads decode
        // the same image.
        shadowOf(context.getContentResolver()).registerInputStream(content, new FileInputStream(png));

        ImageLoadTask file = load(loader, Uri.fromFile(png).toString());
        // retryPolicies holds the handlers in order: the file handler first and the content
        // handler second.
        assertSame(loader.retryPolicies.get(0), file.filter);
        assertEquals(Color.RED, file.getBitmap().getPixel(1, 1));
        ImageLoadTask fromContent = load(loader, content.toString());
        assertSame(loader.retryPolicies.get(1), fromContent.filter);
        assertEquals(Color.TRANSPARENT, fromContent.getBitmap().getPixel(0, 0));
        // Neither a file that does not decode nor a missing file reaches onError; both end in
        // onContentError.
        load(loader, Uri.fromFile(text).toString());
        load(loader, "file:///no/such.png");
        // No handler takes http: the fallback has no loader.
        assertSame(ImageLoadTask.acceptAll, load(loader, "http://host/a.png").filter);

        assertEquals(List.of("success " + Uri.fromFile(png) + " 3x2", "success content://media/1 3x2",
                "content " + Uri.fromFile(text), "content file:///no/such.png", "content http://host/a.png"), outcomes);
        // run() renames the thread it ran on when it finishes, and here that is the test thread.
        assertEquals("ImageLoader-Idle", Thread.currentThread().getName());
    }

    @Test
    public void attachedRequestsRaiseAndLowerThePriorityAndOnlyAnEmptyTaskCancels() {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        // Logging has to be on for the log lines checked further down.
        loader.loggingEnabled = true;
        ImageLoadTask task = ImageLoadTask.create(loader, dispatcher, null, null,
                request("file:///a.png", ImageLoader.Priority.LOW));
        ImageRequest high = request("file:///a.png", ImageLoader.Priority.HIGH);
        // The high request gets its URI request built before it is attached.
        high.createUriRequest();
        task.addRequest(high);
        // The task takes the highest priority among its attached requests.
        assertEquals(ImageLoader.Priority.HIGH, task.getPriority());

        // A future is put in place so cancel has something to act on; while requests are still
        // attached, cancel refuses.
        task.future = new FutureTask<>(() -> null);
        assertFalse(task.cancel());
        task.removeRequest(high);
        assertEquals(ImageLoader.Priority.LOW, task.getPriority());
        // Removing the primary request leaves the task with none.
        task.removeRequest(task.getRequest());
        assertNull(task.getRequest());
        // With no primary left, the added request becomes the primary and is logged as primary:
        // rather than attached:.
        task.addRequest(high);
        task.removeRequest(high);
        // With logging on, each request added and removed is logged with its path.
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ImageLoader")) {
            logged.add(item.msg);
        }
        assertEquals(List.of("attached: /a.png", "removed /a.png", "removed /a.png",
                "primary: /a.png", "removed /a.png"), logged);
        // No requests remain, so cancel now succeeds.
        assertTrue(task.cancel());
        assertTrue(task.isCancelled());
        // Local handlers give no retries.
        assertFalse(task.tryRetry(false, null));
    }
}

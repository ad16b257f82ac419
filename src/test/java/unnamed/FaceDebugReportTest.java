package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdevia.activity.NewMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 3: the debug report file of a run.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDebugReportTest {

    @After
    public void tearDown() {
        IoUtils3.available = false;
        IoUtils3.enabled = false;
    }

    @Test
    public void finishedTaskLogsItsSummaryToTheRunsFile() throws Exception {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        IoUtils3.available = true;
        IoUtils3.enabled = true;
        CoreListener quiet = (CoreListener) Proxy.newProxyInstance(CoreListener.class.getClassLoader(),
                new Class<?>[] {CoreListener.class}, (proxy, method, args) -> null);
        DetectTaskTracker task = new DetectTaskTracker(AppExecutors.config, quiet);
        task.onTaskStart();
        task.onTaskFinish(true);

        File dir = new File(activity.getCacheDir(), "yyf_rep/" + AppExecutors.INSTANCE.getLaunchTag());
        String log = read(new File(dir, "live.txt"));
        assertTrue(log, log.contains("YYFace-Report {\"task\":\"finishTask_silent\",\"suc\":true"));
        assertTrue(log, log.contains("\"result\":\"[]\""));
    }

    @Test
    public void logStartsOverRatherThanPassItsCap() throws Exception {
        File file = File.createTempFile("live", ".txt");
        LogWriter writer = new LogWriter(new FileLogConfig(file.getPath(), 100));
        writer.log2File("first line of the log");
        writer.log2File("second line of the log");
        writer.log2File("third line of the log");

        String log = read(file);
        assertTrue(file.length() <= 100);
        assertTrue(log, log.contains("third line"));
        assertFalse(log, log.contains("first line"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}

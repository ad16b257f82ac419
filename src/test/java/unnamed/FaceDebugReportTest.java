/*
 * Checks the face debug report. A finished DetectTaskTracker run writes a summary line into the
 * run's report file under the cache dir. DetectLogger's report dir depends on the app context
 * AppExecutors holds. LogWriter starts its file over rather than grow past its size cap. The
 * report is written only while both FaceSdkSwitches flags are set, so reportOn sets them and
 * clears DetectLogger's cached file and dir by reflection, and tearDown turns the flags off again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valdevia.activity.NewMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The debug report file of a run.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDebugReportTest {

    @After
    public void tearDown() {
        FaceSdkSwitches.available = false;
        FaceSdkSwitches.enabled = false;
    }

    @Test
    public void finishedTaskLogsItsSummaryToTheRunsFile() throws Exception {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        reportOn();
        // A proxy whose every method returns null satisfies CoreListener while ignoring all
        // callbacks, so only the report output is under test.
        CoreListener quiet = (CoreListener) Proxy.newProxyInstance(CoreListener.class.getClassLoader(),
                new Class<?>[] {CoreListener.class}, (proxy, method, args) -> null);
        // Starts and finishes the task with success and no frames, which is why the summary's
        // result is an empty list.
        DetectTaskTracker task = new DetectTaskTracker(AppExecutors.config, quiet);
        task.onTaskStart();
        task.onTaskFinish(true);

        String log = report(activity);
        // The log itself is the failure message, so a mismatch shows what was written.
        assertTrue(log, log.contains("YYFace-Report {\"task\":\"finishTask_silent\",\"suc\":true"));
        assertTrue(log, log.contains("\"result\":\"[]\""));
    }

    @Test
    public void reportDirIsUnderTheCacheDirOnceTheContextIsSet() throws Exception {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        reportOn();
        Context context = AppExecutors.INSTANCE.getAppContext();
        // With no context held, getReportDir returns null rather than failing. The context is put
        // back before the next check.
        AppExecutors.INSTANCE.setAppContext(null);
        assertNull(DetectLogger.INSTANCE.getReportDir());
        AppExecutors.INSTANCE.setAppContext(context);

        assertEquals(new File(activity.getCacheDir(), "yyf_rep/" + AppExecutors.INSTANCE.getLaunchTag()),
                DetectLogger.INSTANCE.getReportDir());
    }

    @Test
    public void logStartsOverRatherThanPassItsCap() throws Exception {
        File file = File.createTempFile("live", ".txt");
        // After three writes into a 100-byte cap, the file must be within the cap, still hold the
        // third line and no longer the first. This shows the writer restarted the file rather than
        // stopping or growing it.
        LogWriter writer = new LogWriter(new FileLogConfig(file.getPath(), 100));
        writer.log2File("first line of the log");
        writer.log2File("second line of the log");
        writer.log2File("third line of the log");

        String log = read(file);
        assertTrue(file.length() <= 100);
        assertTrue(log, log.contains("third line"));
        assertFalse(log, log.contains("first line"));
    }

    /**
     * Turns the debug report on. The report file and folder are kept once a process; each test's
     * app has its own cache dir, so they open anew under this one.
     */
    public static void reportOn() throws Exception {
        FaceSdkSwitches.available = true;
        FaceSdkSwitches.enabled = true;
        // Both fields are private statics of DetectLogger. Nulling them forces the next write to
        // open a file and dir under the current app's cache dir.
        Field opened = DetectLogger.class.getDeclaredField("cachedFileLog");
        opened.setAccessible(true);
        opened.set(null, null);
        Field dir = DetectLogger.class.getDeclaredField("cachedReportDir");
        dir.setAccessible(true);
        dir.set(null, null);
    }

    /** The run's report file: yyf_rep/<launch tag>/live.txt in the cache dir. */
    public static String report(Context context) throws Exception {
        return read(new File(context.getCacheDir(), "yyf_rep/" + AppExecutors.INSTANCE.getLaunchTag() + "/live.txt"));
    }

    private static String read(File file) throws Exception {
        // Reads the whole file as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}

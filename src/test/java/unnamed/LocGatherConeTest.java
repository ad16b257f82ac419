/*
 * Exercises GatherConeTask on Robolectric in three ways. Starting it logs a hardware line under
 * the "UpTunnel" tag and runs a gatherer until the collection window ends. A polling setup
 * finishes once its source receives a stop command. A feature switch in shared preferences ends
 * the task before any work starts. setUp resets the static Config fields and the captured log,
 * because every test reads and changes them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valdevia.activity.NewMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocGatherConeTest {

    private Context app;

    @Before
    public void setUp() {
        // The application comes from a started activity so that the switch test has shared
        // preferences to write.
        app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        Config.settings = new GatherSettings();
        Config.collectSeconds = 30;
        ShadowLog.clear();
    }

    /**
     * Collects only the messages logged under "UpTunnel", in logging order.
     */
    private static List<String> upTunnel() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpTunnel")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startReportsHardwareAndGathersUntilTheWindowEnds() throws Exception {
        GatherConeTask task = new GatherConeTask();
        task.start();

        // the last "Hardware" line of this machine's /proc/cpuinfo, if it has one
        String expected = null;
        File cpuinfo = new File("/proc/cpuinfo");
        if (cpuinfo.canRead()) {
            for (String line : Files.readAllLines(cpuinfo.toPath())) {
                if (line.contains("Hardware")) {
                    // Each match overwrites the previous one, so only the last matching line
                    // counts. With no match or no readable file, the expected log is empty.
                    expected = "block 100724 " + line;
                }
            }
        }
        assertEquals(expected == null ? List.of() : List.of(expected), upTunnel());
        assertTrue(task.gatherer.running);
        assertFalse(task.finished);

        // Advancing the main looper by the 30 seconds set in collectSeconds ends the window, which
        // finishes the task and closes its gatherer.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(task.finished);
        assertTrue(task.gatherer.closed);
    }

    @Test
    public void pollingGathererFinishesWhenAllSourcesAreDone() {
        Config.settings.pollInterval = 1000;
        // With this mask the scheduler builds a single task, and its first entry is cast to the
        // gatherer that takes commands.
        Config.settings.taskMask = 0x8;
        Config.settings.activeMask = 0x8;
        GatherConeTask task = new GatherConeTask();
        task.start();
        IcecreamGatherer source = (IcecreamGatherer) task.pollTask.tasks.get(0);
        // A poscol_cmd of 0 reaches the source's listener. After the looper idles, every source is
        // done and the task has finished.
        source.paramListener.onParamChanged("{\"poscol_cmd\":0}");
        ShadowLooper.idleMainLooper();
        assertTrue(task.finished);
    }

    @Test
    public void switchedOffTaskFinishesAtOnce() {
        // Storing true under the Config.gatherCone key makes start finish at once, with no
        // gatherer built and nothing logged.
        app.getSharedPreferences(FeatureSwitch.PREFS, Context.MODE_PRIVATE).edit().putBoolean(Config.gatherCone, true).commit();
        GatherConeTask task = new GatherConeTask();
        task.start();
        assertTrue(task.finished);
        assertEquals(null, task.gatherer);
        assertEquals(List.of(), upTunnel());
    }
}

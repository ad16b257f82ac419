/*
 * Covers the path from RemoteServiceConnection.executeCommand to a service bound under
 * Robolectric. The service's own binder is registered as the answer to bindService, and commands
 * issued before the bind completes are queued. The queue is flushed when the main looper delivers
 * the connection. On the service side, RemoteCommandExecutor calls the named method on the
 * implementation that ComponentRegistry holds for the command's interface and name. Other tests
 * cover a service that refuses to bind, the executor's success and fail results, and
 * BinderDeathWatcher's callback. RECORDED is static, so it is cleared before use.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.valdevia.remote.MultiProcessRecordService;
import com.valdevia.router.remote.RemoteCmd;
import com.valdevia.router.remote.RemoteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A command is queued while the record service binds, sent through the binder, and run
 * there by RemoteCommandExecutor on the registered implementation.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRemoteCommandTest {

    /**
     * The API a RemoteCmd targets. The executor finds the implementation by this interface plus
     * the registered name "recorder".
     */
    public interface Recorder {
        String record(String text);
    }

    public static class RecorderImpl implements Recorder {
        /**
         * Static because the service side gets its RecorderImpl from the registry, not from the
         * test, so assertions can only see what ran through this shared list.
         */
        static final List<String> RECORDED = new ArrayList<>();

        public String record(String text) {
            RECORDED.add(text);
            // This return value comes back as the RemoteResult data, as the executor test checks
            // with "saved x".
            return "saved " + text;
        }
    }

    @Test
    public void commandsReachTheServiceThroughARealBind() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Registers RecorderImpl under "recorder" for the main process, so the executor reached
        // through the binder, in this same JVM, can find it.
        ComponentRegistry.register(Recorder.class, "recorder", "main", Void.class, RecorderImpl.class, 0, true, false);
        // onBind returns the binder of the real service. Handing it to the shadow makes
        // bindService deliver that same binder through onServiceConnected.
        IBinder binder = Robolectric.setupService(MultiProcessRecordService.class).onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MultiProcessRecordService.class), binder);
        RecorderImpl.RECORDED.clear();

        RemoteServiceConnection.executeCommand("record", MultiProcessRecordService.class,
                new RemoteCmd(Recorder.class, "recorder", "record", new Object[]{"a"}));
        // The bind is still running: this one waits in the queue.
        RemoteServiceConnection.executeCommand("record", MultiProcessRecordService.class,
                new RemoteCmd(Recorder.class, "recorder", "record", new Object[]{"b"}));
        // Both commands are still queued, because the bind callback is posted to the main looper,
        // which has not run yet.
        assertTrue(RecorderImpl.RECORDED.isEmpty());

        // Idling the main looper delivers onServiceConnected, which drains the queue. Both entries
        // are checked with contains, so the test does not fix their order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, RecorderImpl.RECORDED.size());
        assertTrue(RecorderImpl.RECORDED.contains("a") && RecorderImpl.RECORDED.contains("b"));

        // Bound now: the next command goes straight through.
        RemoteServiceConnection.executeCommand("record", MultiProcessRecordService.class,
                new RemoteCmd(Recorder.class, "recorder", "record", new Object[]{"c"}));
        // Index 2 follows the two flushed entries. It is present right after the call, with no
        // idle, so a bound connection runs the command at once.
        assertEquals("c", RecorderImpl.RECORDED.get(2));

        // The record process dies and the system connects the still-bound connection again:
        // nothing runs a second time, and commands go through the new binder.
        ComponentName name = new ComponentName(app, MultiProcessRecordService.class);
        // The one connection the shadow tracks is the one executeCommand bound. Calling its
        // callbacks directly simulates the process dying and the system reconnecting.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(name);
        connection.onServiceConnected(name, binder);
        // Still 3: a reconnect with a drained queue replays nothing.
        assertEquals(3, RecorderImpl.RECORDED.size());
        RemoteServiceConnection.executeCommand("record", MultiProcessRecordService.class,
                new RemoteCmd(Recorder.class, "recorder", "record", new Object[]{"d"}));
        assertEquals("d", RecorderImpl.RECORDED.get(3));
    }

    @Test
    public void aServiceThatCannotBeBoundDropsEachCommand() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Makes bindService fail for this component, so executeCommand has no bind to wait for.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MultiProcessRecordService.class));
        List<String> released = new ArrayList<>();
        for (String arg : new String[]{"a", "b"}) {
            // Each lambda records its own argument when released. The asserted list therefore
            // shows both commands were released in issue order, before the loop ended.
            Releasable releasable = () -> released.add(arg);
            RemoteServiceConnection.executeCommand("unbindable", MultiProcessRecordService.class,
                    new RemoteCmd(Recorder.class, "recorder", "record", new Object[]{releasable}));
        }
        assertEquals(List.of("a", "b"), released);
    }

    @Test
    public void executorAnswersSuccessWithDataOrFail() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ComponentRegistry.register(Recorder.class, "recorder", "main", Void.class, RecorderImpl.class, 0, true, false);

        // Calls the executor directly, with no binder. A known method yields status "success" and
        // the method's return value as data.
        RemoteResult ok = RemoteCommandExecutor.execute(new RemoteCmd(Recorder.class, "recorder", "record", new Object[]{"x"}));
        assertEquals("success", ok.status);
        assertEquals("saved x", ok.data);

        // Recorder has no erase method, so the result is "fail" with null data rather than a
        // thrown exception.
        RemoteResult fail = RemoteCommandExecutor.execute(new RemoteCmd(Recorder.class, "recorder", "erase", new Object[]{"x"}));
        assertEquals("fail", fail.status);
        assertNull(fail.data);
    }

    @Test
    public void deathWatcherUnlinksAndCallsBack() {
        final int[] deaths = {0};
        // Calls binderDied directly, as the system would when the watched binder dies. The
        // one-element array lets the lambda count calls, since a lambda cannot assign a local.
        BinderDeathWatcher watcher = new BinderDeathWatcher(new Binder(), () -> deaths[0]++);
        watcher.binderDied();
        assertEquals(1, deaths[0]);
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.modules.ModuleAmapApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs, WebSession, UmLoginService and ModuleAppRunnable.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreLogsTest {

    @Test
    public void logsForwardOnlyWhileALoggerIsSet() {
        List<String> lines = new ArrayList<>();
        Logs.setLogger(null);
        Logs.info("t", "dropped");
        Logs.setLogger(new LogConfig.LogImpl() {
            public void i(String tag, String msg) {
                lines.add("i " + tag + " " + msg);
            }

            public void e(String tag, String msg) {
                lines.add("e " + tag + " " + msg);
            }
        });
        Logs.info("t", "one");
        Logs.error("t", "two");
        Logs.setLogger(null);
        Logs.error("t", "dropped");
        assertEquals(List.of("i t one", "e t two"), lines);
    }

    @Test
    public void webSessionResolvesItsIdOnceThroughAppInfoProvider() {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        WebSession session = new WebSession();
        assertFalse(session.getSessionIdLazy().isInitialized());
        String id = session.getSessionIdLazy().getValue();
        assertEquals(ServiceLocator.get(AppInfoProvider.class).getSessionId(), id);
        assertEquals(id, session.getSessionIdLazy().getValue());
    }

    @Test
    public void umLoginHandsCallsToTheLoadedSignIn() {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        UmLoginApi service = ServiceLocator.getService(UmLoginApi.class);
        assertTrue(service instanceof UmLoginService);
        List<String> answers = new ArrayList<>();
        service.isSupportUMLogin((success, value) -> answers.add(success + " " + value));
        service.getUMLoginToken((success, value) -> answers.add(success + " " + value));
        service.getUMLoginMask((success, value) -> answers.add(success + " " + value));
        assertEquals(List.of("false null", "false null", "false null"), answers);
    }

    @Test
    public void moduleAppRunnableRunsTheModulesTasks() {
        List<String> ran = new ArrayList<>();
        ModuleAmapApp.addTask(() -> ran.add("task"));
        ModuleAppRunnable.INSTANCE.run();
        assertEquals(List.of("task"), ran);
        ModuleAppRunnable.INSTANCE.run();
        assertTrue(ran.size() == 1);
    }
}

/*
 * Tests ImAuthHandler login and logout against a MockWebServer that stands in for the long-link
 * server, whose URL goes into TokenInfo. A listener registered on the shared ImEventNotifier
 * records connection states, kickouts and error codes in events. Those callbacks arrive on SDK
 * threads, so checks on them go through waitUntil. Result turns each LoginCallback into a one-shot
 * latch, so a test blocks until its callback fires and then inspects the error. setUp creates the
 * handler over a fresh EngineHolder, and tearDown removes the listener from the notifier, which
 * outlives the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMUserId;
import com.valdevia.activity.NewMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// The IM engine's native libraries are not on this host: instrumented, the handler's
// System.loadLibrary calls are no-ops under Robolectric.
@RunWith(RobolectricTestRunner.class)
public class ImAuthTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write, because SDK threads append while the test thread reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Each event type becomes one string: the status name, "kickout:" plus the reason, or "error:"
     * plus the code.
     */
    private final ImEventNotifier.Listener listener = new ImEventNotifier.Listener() {
        @Override
        public void onConnectionStatusChanged(ImConnectionStatus status) {
            events.add(status.name());
        }

        @Override
        public void onKickout(String reason) {
            events.add("kickout:" + reason);
        }

        @Override
        public void onError(EngineError error) {
            events.add("error:" + error.code);
        }
    };
    private EngineHolder holder;
    private ImAuthHandler handler;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        server.start();
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.appKey = "app-key";
        tokenInfo.deviceId = "device-1";
        tokenInfo.token = "secret-token";
        tokenInfo.longlinkServerAddress = server.url("/").toString();
        holder = new EngineHolder();
        handler = new ImAuthHandler(holder, tokenInfo);
        // The listener is registered after the handler exists and removed in tearDown, because the
        // notifier singleton would otherwise keep collecting into a finished test.
        ImEventNotifier.getInstance().addListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        ImEventNotifier.getInstance().removeListener(listener);
        server.shutdown();
    }

    /**
     * Matches whole messages logged under the AppMonitor tag, so a partial match does not count.
     */
    private static boolean monitorLogged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMonitor")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    // SDK callbacks run on its threads: the notifier may hear an event just after the caller.
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 50 times with 100 ms pauses, about 5 s in all, then asserts once more so
        // that a timeout fails as an assertion.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Whichever callback comes first releases the latch. error is volatile because it is written
     * on the callback thread and read on the test thread.
     */
    private static class Result implements LoginCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile EngineError error;

        @Override
        public void onSuccess() {
            done.countDown();
        }

        @Override
        public void onFailure(EngineError e) {
            error = e;
            done.countDown();
        }

        void await() throws InterruptedException {
            // A callback that never arrives fails the test after 10 s instead of hanging it.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void loginAuthsWithServerAndLogoutReleasesServices() throws Exception {
        // Only one response is queued for both logins. Both callbacks succeed, and the next
        // recorded request is the logout, so the handler sent a single /auth.
        server.enqueue(new MockResponse().setResponseCode(200));
        Result first = new Result();
        Result second = new Result();
        handler.login("user-1", first);
        handler.login("user-1", second);
        first.await();
        second.await();
        assertNull(first.error);
        assertNull(second.error);

        RecordedRequest auth = server.takeRequest();
        assertEquals("/auth", auth.getPath());
        String body = auth.getBody().readUtf8();
        // The auth body must carry the token from TokenInfo and the uid given to login.
        assertTrue(body, body.contains("\"token\":\"secret-token\"") && body.contains("\"uid\":\"user-1\""));
        assertEquals(ImAuthHandler.LoginState.LOGIN_ED, handler.state);
        // A completed login leaves the conversation service bound on the holder.
        assertNotNull(holder.convService);
        // The SDK's login statistic reached the app monitor.
        waitUntil(() -> events.contains("AUTHED") && monitorLogged("success AIM/login appKey=app-key"));

        server.enqueue(new MockResponse().setResponseCode(200));
        Result logout = new Result();
        handler.logout(logout);
        logout.await();
        assertNull(logout.error);
        assertEquals("/logout", server.takeRequest().getPath());
        assertNull(ImAccount.getUid());
        // The handler's logout clears the uid, but the services are released only by the holder's
        // own logout.
        holder.logout();
        assertNull(holder.convService);
        assertNull(holder.msgService);
    }

    @Test
    public void refusedAuthFailsCallersAndKickoutIsForwarded() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setBody("bad token"));
        Result result = new Result();
        handler.login("user-2", result);
        result.await();
        // The caller's error code is the HTTP status. The notifier separately receives -52, and
        // the state falls back to INIT_ED.
        assertEquals(401, result.error.code);
        waitUntil(() -> events.contains("error:-52") && handler.state == ImAuthHandler.LoginState.INIT_ED);

        // The SDK's auth listener is called directly here, with a null reason.
        handler.authListener.OnKickout(null);
        assertTrue(events.contains("kickout:"));

        Result notLoggedIn = new Result();
        handler.logout(notLoggedIn);
        notLoggedIn.await();
        // Logging out when no login succeeded fails with -3.
        assertEquals(-3, notLoggedIn.error.code);
    }

    @Test
    public void logoutAnswersBeforeAnyManagerIsBound() throws Exception {
        // This engine starts but never finishes creating a manager.
        holder.engine = new AIMEngine() {
            @Override
            public void CreateIMManager(AIMUserId userId, HashMap<String, String> extInfo,
                                        AIMManagerCreateListener listener) {
            }
        };
        Result login = new Result();
        handler.login("user-3", login);
        waitUntil(() -> handler.state == ImAuthHandler.LoginState.MANAGER_CREATING);
        Result logout = new Result();
        // Logout succeeds at once and also fails the pending login with -3.
        handler.logout(logout);
        logout.await();
        assertNull(logout.error);
        assertEquals(-3, login.error.code);

        // A kickout drops the next login back to a started engine, the uid still set.
        handler.login("user-3", null);
        handler.authListener.OnKickout("other device");
        Result afterKickout = new Result();
        handler.logout(afterKickout);
        afterKickout.await();
        assertNull(afterKickout.error);
        // After the kickout, logout still succeeds and clears the uid.
        assertNull(ImAccount.getUid());
    }
}

/*
 * Sends a push message statistic to a MockWebServer whose URL is placed in AppConfig under
 * MessageSender.URL_KEY, and checks the JSON array that arrives. Without that setting,
 * reportMessage sends nothing and returns false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ImPushStatTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The URL would otherwise stay in the shared AppConfig instance, so clearing it lets
        // nothingIsSentWithoutStatServer see no server in either run order.
        AppConfig.getInstance().put(MessageSender.URL_KEY, null);
        server.shutdown();
    }

    @Test
    public void messageStatIsSentToStatServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server.enqueue(new MockResponse().setResponseCode(200));
        server.start();
        AppConfig.getInstance().put(MessageSender.URL_KEY, server.url("/stat").toString());

        // The DataMessage arguments map to the posted fields as the assertions below trace: 4098
        // to messageType, g-1 to globalId and the last string to dataExtra. A return of true means
        // the stat was handed on for sending.
        assertTrue(MessageStatReporter.reportMessage(context, "click",
                new DataMessage(4098, "g-1", "t-1", "{\"s\":1}", "{\"d\":2}")));

        // A bounded wait keeps the test from hanging if the stat is never posted.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        JSONArray stats = new JSONArray(request.getBody().readUtf8());
        assertEquals(1, stats.length());
        JSONObject stat = stats.getJSONObject(0);
        assertEquals("click", stat.getString("eventId"));
        assertEquals(context.getPackageName(), stat.getString("appPackage"));
        assertEquals("g-1", stat.getString("globalId"));
        assertEquals(4098, stat.getInt("messageType"));
        assertEquals("{\"d\":2}", stat.getString("dataExtra"));
    }

    @Test
    public void nothingIsSentWithoutStatServer() {
        // No URL is configured, so the call returns false even with a null message.
        assertFalse(MessageStatReporter.reportMessage(RuntimeEnvironment.getApplication(), "show", null));
    }
}

/*
 * Walks the FaceVerifySession singleton through one verification. Loading a protocol fills derived
 * settings, and extra info gains a generated guard token. Certify ids are compared, the verify
 * callback is delivered once on the main thread, and reset clears per-verification state. Because
 * the session is shared, the test resets it first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.config.Protocol;
import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifySessionTest {

    /**
     * The protocol holds two tokens, and the one nested in androidClientConfig must be the one
     * used; its sysTime and capture limit feed the derived values asserted below.
     */
    private static final String PROTOCOL = "{\"protocolContent\":{\"token\":\"outer\","
            + "\"androidClientConfig\":{\"token\":\"client-token\",\"coll\":{\"captureFrameLimit\":5},"
            + "\"sceneEnv\":{\"sysTime\":\"120000\"}},"
            + "\"docConfig\":{\"coll\":{\"opType\":\"NFC\"}},"
            + "\"dtOSSConfig\":{\"BucketName\":\"faces\"}}}";

    @Test
    public void sessionTakesProtocolAttachesTokenAndSendsResultOnce() throws Exception {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        FaceVerifySession session = FaceVerifySession.getInstance();
        session.reset();
        session.withContext(activity);
        session.setBizToken("biz-1");
        session.setCertifyId("CERT-1");
        session.setProtocol(JSON.parseObject(PROTOCOL, Protocol.class));

        // Loading the protocol copies the client config's token into a static field of
        // FaceDataFrameInfo.
        assertEquals("client-token", FaceDataFrameInfo.info_cache);
        assertEquals(10, session.getCaptureFrameLimit());
        // The expected 1020 is written as 120, from the protocol's sysTime of 120000, plus 900.
        assertEquals(120 + 900, session.getExpireTime());
        assertTrue(session.isNfcDocFlow());
        assertEquals("faces", session.getOssConfigOrDefault().BucketName);

        session.withExtraInfo("{\"scene\":\"x\"}");
        // The returned token must also be merged into extraParams, and the scene set before must
        // survive.
        String token = session.generateTokenAndAttach();
        assertEquals(token, JSON.parseObject(session.extraParams).getString("guardToken"));
        assertEquals("x", JSON.parseObject(session.extraParams).getString("scene"));

        // The stored id in another letter case counts as not expired, while a different id counts
        // as expired.
        assertFalse(session.checkCertificationExpired("cert-1", "upload", 5));
        assertTrue(session.checkCertificationExpired("CERT-2", "upload", 5));

        final List<String> results = new ArrayList<>();
        session.withVerifyCallback((code, msg) -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            results.add(code + ":" + msg);
        });
        // When the error is sent from a worker thread, the result is posted to the main looper:
        // nothing is recorded until the looper is idled, and the callback's own assertion checks
        // the thread.
        Thread worker = new Thread(() -> session.sendErrorAndExit("Z1001", "fail"));
        worker.start();
        worker.join();
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Z1001:fail]", results.toString());

        // reset clears the certify id and the callback but keeps the biz token.
        session.reset();
        assertEquals("", session.getCertifyId());
        assertNull(session.verifyResultCallback);
        assertEquals("biz-1", session.getBizToken());
    }
}

/*
 * Walks SaasSessionManager through states built by writing its stores directly. AppConfig supplies
 * the fallback eid, signing salt and driver flag. The four-in-one storage holds the chosen tenant
 * id under "tenantSwitchID", and that tenant's JSON data under the tenant id itself. Each step
 * checks which source the session answers from. Both tests reset the AppConfig keys they set,
 * because AppConfig and the storage outlive a single test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.migrate.core.SAASInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SaasSessionManager answers from the tenant data and eids stored in its key-value files.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreSaasSessionTest {

    @Test
    public void sessionStateComesFromWhatWasStored() {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        SaasSessionManager session = SaasSessionManager.INSTANCE;
        AppConfig.getInstance().put("eid", "e1");
        AppConfig.getInstance().put("signSalt", "configSalt");
        AppConfig.getInstance().put("isDriver", "false");
        // Clearing the storage and the session makes every getter fall back to AppConfig, whatever
        // earlier tests stored.
        session.getFourInOneStorage().clear();
        session.clearSession();

        // Nothing stored: the saved eid is the config eid, no SaaS data, so the session is unbound.
        assertEquals("e1", session.getSavedEid());
        assertNull(session.getSaasInfo());
        assertEquals("configSalt", session.getNetSignSalt());
        assertTrue(session.isUnbound());
        assertFalse(session.shouldRefreshSaas());

        // Another eid saved and no SaaS data yet: refresh is due.
        session.setYyEid("e2");
        assertEquals("e2", session.getSavedEid());
        assertTrue(session.shouldRefreshSaas());
        assertTrue(session.isEidMismatch());

        // A tenant chosen, with its SaaS data stored under its id.
        session.getFourInOneStorage().putString("tenantSwitchID", "t9");
        session.getFourInOneStorage().putString("t9", "{\"netSalt\":\"salt9\",\"publicKey\":\"key9\"}");
        SAASInfo info = session.getSaasInfo();
        assertEquals("salt9", info.netSalt);
        assertEquals("t9", session.getSavedEid());
        assertEquals("salt9", session.getNetSignSalt());
        assertEquals("key9", session.getRsaPublicKey());
        assertTrue(session.isSessionStale());
        assertFalse(session.shouldRefreshSaas());

        // Broken tenant data reads as none.
        session.getFourInOneStorage().putString("t9", "{broken");
        assertNull(session.getSaasInfo());
        // Resets what this test stored, so later tests start from AppConfig and empty storage.
        session.getFourInOneStorage().clear();
        AppConfig.getInstance().put("eid", null);
        AppConfig.getInstance().put("signSalt", null);
        AppConfig.getInstance().put("isDriver", null);
    }

    @Test
    public void driverModeAlwaysRefreshes() {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        AppConfig.getInstance().put("isDriver", "true");
        try {
            assertTrue(SaasSessionManager.INSTANCE.isDriverMode());
            assertTrue(SaasSessionManager.INSTANCE.shouldRefreshSaas());
        } finally {
            // The finally resets the flag even when an assertion fails, so driver mode never leaks
            // into later tests.
            AppConfig.getInstance().put("isDriver", null);
        }
    }
}

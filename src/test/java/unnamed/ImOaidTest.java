/*
 * Checks that the OAID read from HeytapIDSDK reaches callers through the provider that activity
 * setup registers with ServiceLocator. It is returned under both getOaid and getIdentifier, and
 * also through OaidSupplier. A second test shows that an OaidProvider which first finds no OAID
 * keeps answering null, while a fresh instance picks up a value set later.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.heytap.openid.sdk.HeytapIDSDK;
import com.valdevia.activity.NewMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImOaidTest {

    @After
    public void tearDown() {
        // The device OAID is set through a static call, so clearing it here keeps one test's value
        // from reaching the other, in whatever order JUnit runs them.
        HeytapIDSDK.setDeviceOaid(null);
    }

    @Test
    public void oaidComesFromDeviceThroughRegisteredProvider() {
        HeytapIDSDK.setDeviceOaid("oaid-42");
        // The registered provider is cached per process; this run starts it afresh.
        InstanceCache.instances.remove(OaidProvider.class);
        // Setting up the activity is what registers the provider; the ServiceLocator lookup below
        // relies on it having run.
        Robolectric.buildActivity(NewMapActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();

        IdProvider provider = ServiceLocator.get(IdProvider.class);
        assertTrue(provider instanceof OaidProvider);
        assertEquals("oaid-42", provider.getOaid(context));
        // The same id under its other name
        assertEquals("oaid-42", provider.getIdentifier(context));
        assertEquals("oaid-42", new OaidSupplier().getIdentifier(context));
        // Without a context the supplier answers null.
        assertNull(new OaidSupplier().getIdentifier(null));
    }

    @Test
    public void unsupportedInitIsCachedForTheProvider() {
        Context context = RuntimeEnvironment.getApplication();
        OaidProvider provider = new OaidProvider();
        // No OAID is set yet, so this call answers null, and that outcome stays with this
        // instance: the call after setDeviceOaid still gets null.
        assertNull(provider.getOaid(context));
        HeytapIDSDK.setDeviceOaid("oaid-late");
        assertNull(provider.getOaid(context));
        // A new instance has no stored outcome, so it reads the value set in the meantime.
        assertEquals("oaid-late", new OaidProvider().getOaid(context));
    }
}

/*
 * Checks, after a real app start under Robolectric, that every registrar ran. Each API class must
 * resolve through ServiceLocator.getService to its expected implementation; where several
 * registrars name one API, the lowest priority value wins. getAll for the main process must then
 * return the known DefaultComponents in ascending priority-value order. That order is compared
 * after filtering to the known classes, so components from other registrars may sit anywhere
 * between them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blm.keepalive.KeepAliveServiceImpl;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.component.manager.ComponentDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start runs every registrar; each registered API resolves to the class its registrar
 * names (the lowest priority value where several name one API).
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRegistrationTest {

    /**
     * Uses isInstance rather than class equality, so a subclass of the expected implementation
     * also passes. The failure message shows the API and what it resolved to.
     */
    private static void assertResolves(Class<?> api, Class<?> impl) {
        Object service = ServiceLocator.getService(api);
        assertTrue(api.getSimpleName() + " -> " + service, impl.isInstance(service));
    }

    @Test
    public void startRegistersEveryRegistrar() {
        // Setting up the activity runs the application start, which is where the registrars run;
        // the test registers nothing itself.
        Robolectric.buildActivity(NewMapActivity.class).setup();

        assertResolves(AppContext.class, ComponentDispatcher.class);
        assertResolves(KeyValueStore2.class, KeyValueStoreService.class);
        assertResolves(AnalyticsLogger.class, AlcComponent.class);
        assertResolves(AppInfoProvider.class, ApmComponent.class);
        assertResolves(ResultProvider.class, ApmComponent.class);
        assertResolves(ItemListProvider.class, DatabaseServiceImpl.class);
        assertResolves(TencentFaceService.class, TencentFaceComponent.class);
        assertResolves(FaceComponent.class, AliFaceComponent.class);
        assertResolves(BlmFaceService.class, BlmFaceComponent.class);
        assertResolves(KeepAliveHookSecondary.class, KeepAliveServiceImpl.class);
        assertResolves(ListenerHost.class, LifecycleServiceImpl.class);
        assertResolves(MapComponent.class, MapServiceHandler.class);
        assertResolves(MapService.class, MapServiceHandler.class);
        assertResolves(MediaStoreService.class, MediaStoreServiceImpl.class);
        assertResolves(PayServiceEntry.class, PayServiceComponent.class);
        assertResolves(IdentifierProvider.class, PushServiceImpl.class);
        assertResolves(ApiRequestProvider.class, MultiCloudServiceImpl.class);
        assertResolves(ShareService.class, ShareComponent.class);
        assertResolves(UpgradeService.class, UpgradeServiceImpl.class);
        // AlcMainHelper: MapComponent (800) before Apm (1300), Push (2000), AliFace, MediaStore.
        assertResolves(AlcMainHelper.class, MapServiceHandler.class);

        // Every DefaultComponent of the main process, lowest priority value first (other parts'
        // components may come between).
        List<Class<?>> order = new ArrayList<>();
        // The "main" filter keeps only components registered for the main process, which getAll
        // returns already sorted by priority value.
        for (DefaultComponent component : ServiceLocator.getAll(DefaultComponent.class, "main")) {
            order.add(component.getClass());
        }
        List<Class<?>> expected = new ArrayList<>();
        expected.add(DatabaseServiceImpl.class);
        expected.add(MultiCloudServiceImpl.class);
        expected.add(AlcComponent.class);
        expected.add(ShareComponent.class);
        expected.add(TencentFaceComponent.class);
        expected.add(BlmFaceComponent.class);
        expected.add(PayServiceComponent.class);
        expected.add(UpgradeServiceImpl.class);
        expected.add(KeepAliveServiceImpl.class);
        // retainAll keeps the order of the order list and drops every class not expected, so the
        // equality below checks relative order only. A missing or repeated class still makes the
        // lists differ.
        order.retainAll(expected);
        assertEquals(expected, order);
    }
}

/*
 * Pins down ServiceLocator's rules, with implementations registered straight through
 * ComponentRegistry. Among enabled entries for an API the lowest priority value wins, a name picks
 * one entry, and getAll keeps only the requested process. A key registered as cached returns one
 * shared instance, while other keys get a new instance per call. An entry for another process
 * comes back as a dynamic proxy unless the locator is disabled. The file also checks
 * PriorityComparator's ordering by VirtualApp and ProcessUtils' main-process detection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valdevia.annotation.VirtualApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules by which ServiceLocator picks and makes implementations.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceLookupTest {

    /**
     * Each implementation returns its own string, so the greeting tells which registration was
     * resolved.
     */
    public interface Greeter {
        String greet();
    }

    public static class Low implements Greeter {
        public String greet() {
            return "low";
        }
    }

    public static class High implements Greeter {
        public String greet() {
            return "high";
        }
    }

    public interface Counter {
    }

    public static class CachedCounter implements Counter {
    }

    public static class FreshCounter implements Counter {
    }

    /**
     * Priorities 5 and 1 make One sort before Five; Plain carries no annotation.
     */
    @VirtualApp(priority = 5)
    static class Five {
    }

    @VirtualApp(priority = 1)
    static class One {
    }

    static class Plain {
    }

    @After
    public void enableLocator() {
        // ServiceLocator.enabled is static and one test turns it off. @After runs even when an
        // assertion fails, so the flag never leaks.
        ServiceLocator.enabled = true;
    }

    @Test
    public void lowestPriorityWinsAndGetAllFiltersByProcess() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // "off" has the lowest value, 1, but its enabled flag is false, and "other" is registered
        // for another process. That leaves only "low" (10) and "high" (20) for the main process.
        ComponentRegistry.register(Greeter.class, "high", "main", Void.class, High.class, 20, true, false);
        ComponentRegistry.register(Greeter.class, "low", "main", Void.class, Low.class, 10, true, false);
        ComponentRegistry.register(Greeter.class, "off", "main", Void.class, Low.class, 1, false, false);
        ComponentRegistry.register(Greeter.class, "other", "elsewhere", Void.class, High.class, 30, true, false);

        // With no name, 10 beats 20, giving "low"; the disabled entry at 1 is skipped. Naming
        // "high" bypasses priority.
        assertEquals("low", ServiceLocator.getService(Greeter.class).greet());
        assertEquals("high", ServiceLocator.getService(Greeter.class, "high").greet());
        List<String> all = new ArrayList<>();
        for (Greeter greeter : ServiceLocator.getAll(Greeter.class, "main")) {
            all.add(greeter.greet());
        }
        // getAll for "main" returns the enabled entries by ascending value. It drops both the
        // disabled "off" and "other" from "elsewhere".
        assertEquals(Arrays.asList("low", "high"), all);
    }

    @Test
    public void cachedKeyKeepsOneInstanceAndOtherKeysMakeNewOnes() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // With the last flag true the key is cached. The instance is kept in InstanceCache under
        // its implementation class, so repeated lookups and a direct cache read all return the
        // same object.
        ComponentRegistry.register(Counter.class, "cached", "main", Void.class, CachedCounter.class, 0, true, true);
        Object first = ServiceLocator.getService(Counter.class);
        assertSame(first, ServiceLocator.getService(Counter.class));
        assertSame(first, InstanceCache.get(CachedCounter.class));

        // The same call with the flag false makes each lookup construct a new FreshRunnable.
        ComponentRegistry.register(Runnable.class, "fresh", "main", Void.class, FreshRunnable.class, 0, true, false);
        assertNotSame(ServiceLocator.getService(Runnable.class), ServiceLocator.getService(Runnable.class));
    }

    public static class FreshRunnable implements Runnable {
        public void run() {
        }
    }

    @Test
    public void otherProcessGetsProxyUnlessLocatorDisabled() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Registered for a process other than the one running the test, so the locator returns a
        // java.lang.reflect.Proxy over Comparable instead of constructing String.
        ComponentRegistry.register(Comparable.class, "remote", "someRemoteProcess", Void.class, String.class, 0, true, false);
        assertTrue(ServiceLocator.isEnabled());
        assertTrue(Proxy.isProxyClass(ServiceLocator.getService(Comparable.class).getClass()));

        // With the locator disabled the process check is bypassed, and String itself is created.
        ServiceLocator.enabled = false;
        assertFalse(ServiceLocator.isEnabled());
        assertEquals(String.class, ServiceLocator.getService(Comparable.class).getClass());
    }

    @Test
    public void priorityComparatorOrdersByVirtualApp() {
        List<Class<?>> classes = new ArrayList<>(Arrays.asList(Five.class, One.class));
        classes.sort(new PriorityComparator());
        assertEquals(Arrays.asList(One.class, Five.class), classes);
        // A class without VirtualApp compares as equal to One, so against it the comparator moves
        // unannotated classes to neither end.
        assertEquals(0, new PriorityComparator().compare(Plain.class, One.class));
    }

    @Test
    public void processUtilsSeesTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // The main-process answer is cached in a static field. Setting it to null forces a fresh
        // lookup instead of reusing another test's result.
        ProcessUtils.isMainProcess = null;
        // Under Robolectric the current process name equals the package name, which is what makes
        // it the main process.
        assertEquals(app.getPackageName(), ProcessUtils.getProcessName());
        assertTrue(ProcessUtils.isMainProcess(app));
    }
}

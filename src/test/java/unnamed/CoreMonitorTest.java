/*
 * Drives the Monitor singleton through a real app start. It is initialised twice, and the test
 * checks that only the first config counts, that Monitor's listeners sit first in the ListenerHost
 * registries, and that Logs now writes to the first config's appender. The reporter is then
 * swapped for a recording one so all three report methods are checked in call order. Last,
 * countUrl is fed URLs whose counts are read by reflection from the private, lazily built LRU
 * cache. Monitor and Logs live for the whole process, so the Logs logger is cleared at the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.LruCache;

import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

/**
 * Monitor starts once, then its reports reach the reporter, and URLs are counted without
 * their query.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreMonitorTest {

    /**
     * Keeps every report in one list in arrival order, so one equality check covers both content
     * and order. Data events are kept in their toString form.
     */
    static class RecordingReporter implements Reporter {
        final List<Object> reports = new ArrayList<>();

        public void reportJson(String json) {
            reports.add(json);
        }

        public void reportPageEvent(PageEventReport event) {
            reports.add(event);
        }

        public void reportData(DataEvent event) {
            reports.add(event.toString());
        }
    }

    /**
     * Builds a config whose log config carries the given appender and a true flag. The other four
     * sub-configs are default instances. Passing null on the second init makes it visible if that
     * call replaced the first config.
     */
    static TraceConfig config(LogConfig.LogImpl appender) {
        TraceConfig config = new TraceConfig();
        config.traceLogConfig = new TraceLogConfig(true, appender);
        config.traceSpConfig = new NetConfig();
        config.traceUploadConfig = new StorageConfig();
        config.traceDataConfig = new PageConfig();
        return config;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void initOnceThenReportsReachTheReporterAndUrlsAreCounted() throws Exception {
        // Monitor needs an Application, and building and setting up the activity provides one.
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        List<String> logged = new ArrayList<>();
        LogConfig.LogImpl appender = new LogConfig.LogImpl() {
            public void i(String tag, String msg) {
                logged.add(tag + ":" + msg);
            }

            public void e(String tag, String msg) {
            }
        };
        Monitor.INSTANCE.init(activity.getApplication(), config(appender));
        // A second init keeps the first config.
        Monitor.INSTANCE.init(activity.getApplication(), config(null));
        assertTrue(Monitor.INSTANCE.isInitialized());
        assertTrue(Monitor.INSTANCE.isDebug());
        assertTrue(Monitor.INSTANCE.getReporter() instanceof DefaultReporter);
        ListenerHost host = ServiceLocator.get(ListenerHost.class);
        // Index 0 shows Monitor's activity and page listeners come before any other listener in
        // each registry.
        assertSame(Monitor.INSTANCE.getActivityListener(), host.getActivityRegistry().getListeners().get(0));
        assertSame(Monitor.INSTANCE.getPageListener(), host.getPageRegistry().getListeners().get(0));
        // The log appender became the logger of Logs.
        Logs.info("core", "hello");
        assertEquals(List.of("core:hello"), logged);

        RecordingReporter reporter = new RecordingReporter();
        Monitor.INSTANCE.setReporter(reporter);
        PageEventReport page = new PageEventReport("path://page", PageEvent.Created.INSTANCE);
        Monitor.INSTANCE.reportJson("{\"a\":1}");
        Monitor.INSTANCE.reportPageEvent(page);
        Monitor.INSTANCE.reportData(new DataEvent("k", "v"));
        // The JSON string arrives as passed and the page report as the same object. "k=v" shows
        // that DataEvent's toString joins key and value with '='.
        assertEquals(List.of("{\"a\":1}", page, "k=v"), reporter.reports);

        Monitor.INSTANCE.countUrl("https://host/a?x=1");
        Monitor.INSTANCE.countUrl("https://host/a?x=2");
        Monitor.INSTANCE.countUrl("?x");
        // urlCountCache is a private Kotlin Lazy. getValue returns the LruCache, building it first
        // if needed. The raw cast of the field value is why the method suppresses unchecked
        // warnings.
        Field field = Monitor.class.getDeclaredField("urlCountCache");
        field.setAccessible(true);
        LruCache<String, Integer> counts = ((Lazy<LruCache<String, Integer>>) field.get(Monitor.INSTANCE)).getValue();
        assertEquals(Integer.valueOf(2), counts.get("https://host/a"));
        assertEquals(Integer.valueOf(1), counts.get("?x"));
        assertNull(counts.get("https://host/a?x=1"));
        // Logs keeps the appender process-wide, so clearing it stops later tests from writing into
        // this test's list.
        Logs.setLogger(null);
    }
}

/*
 * Feeds simulated GNSS measurement events to GnssMeasurementCollector through Robolectric's
 * LocationManager shadow. It checks that the collector keeps at most capacity snapshots, drains
 * them into a FlatBuffers vector, and ignores events once paused. Permission is granted before
 * start. The main looper is idled after events, because the collector is built on that looper.
 * Encoded values are read back by slot number with LocFlatBuffersTest.Reader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;
import com.google.flatbuffers.FlatBufferBuilder;
import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocGnssMeasurementTest {

    /**
     * Each event holds one measurement with fixed C/N0, constellation and received time. Only svid
     * and clock time vary, so the snapshots can be told apart, and the 0.25 bias is checked later
     * in the clock table.
     */
    private static GnssMeasurementsEvent event(int svid, long timeNanos) {
        GnssMeasurement m = new GnssMeasurement();
        m.setSvid(svid);
        m.setCn0DbHz(33.5);
        m.setConstellationType(android.location.GnssStatus.CONSTELLATION_GPS);
        m.setReceivedSvTimeNanos(777L);
        GnssClock clock = new GnssClock();
        clock.setTimeNanos(timeNanos);
        clock.setBiasNanos(0.25);
        return new GnssMeasurementsEvent.Builder().setClock(clock).setMeasurements(m).build();
    }

    @Test
    public void measurementsAreQueuedAndFlushedToFlatBuffers() {
        Application app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CollectConfig config = new CollectConfig();
        config.capacity = 2;
        GnssMeasurementCollector collector = new GnssMeasurementCollector(new AmapLooper(Looper.getMainLooper()), config);
        collector.start();

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 1; i <= 3; i++) {
            // Three events with svid 1, 2 and 3 and clock times 1000, 2000 and 3000.
            shadowOf(locations).simulateGnssMeasurementsEvent(event(i, 1000L * i));
        }
        ShadowLooper.idleMainLooper();
        // capacity 2: the oldest of three snapshots was dropped
        assertEquals(2, collector.measurementQueue.size());

        FlatBufferBuilder builder = new FlatBufferBuilder(512);
        // flushToBuffer returns the vector offset and empties the queue as it writes.
        LocFlatBuffersTest.Reader root = LocFlatBuffersTest.Reader.rootOfVector(builder, collector.flushToBuffer(builder));
        assertEquals(0, collector.measurementQueue.size());
        assertEquals(2, root.length(0));
        // Element 1 carries clock time 3000 from svid 3, so the kept snapshots are written oldest
        // first.
        LocFlatBuffersTest.Reader entry = root.element(0, 1);
        LocFlatBuffersTest.Reader clock = entry.table(2);
        assertEquals(0.25, clock.getDouble(0), 0);
        assertEquals(3000L, clock.getLong(7));
        // unknown leap second and uncertainty are written as -9999
        assertEquals(-9999, clock.getInt(6));
        assertEquals(-9999.0, clock.getDouble(1), 0);
        assertEquals(1, entry.length(3));
        LocFlatBuffersTest.Reader measurement = entry.element(3, 0);
        // The svid of the last event, 3, is stored in slot 18.
        assertEquals(3, measurement.getInt(18));
        assertEquals(33.5, measurement.getDouble(8), 0);
        // A string field with no value is written as an empty string rather than left absent.
        assertEquals("", measurement.string(9));
        assertEquals(-9999.0f, measurement.getFloat(4), 0);
        assertEquals(777L, measurement.getLong(14));

        collector.pause();
        shadowOf(locations).simulateGnssMeasurementsEvent(event(9, 9000L));
        ShadowLooper.idleMainLooper();
        // After pause, a new event is not queued, so the emptied queue stays empty.
        assertEquals(0, collector.measurementQueue.size());
    }
}

/*
 * Checks LocationCacheModule, which listens for location updates and keeps the latest capacity of
 * them, each paired with the time it was stored. It serializes them into a FlatBuffers vector.
 * Each record holds a kind byte and a nested table whose layout depends on the provider. The
 * second test swaps the module's list for one that holds add for 200 ms, to show that two
 * concurrent appendLocation calls do not overlap inside the list. Readback goes through
 * LocFlatBuffersTest.Reader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.google.flatbuffers.FlatBufferBuilder;
import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LocLocationCacheTest {

    /**
     * Time and accuracy are fixed so encoded fields can be compared to constants. The extras may
     * be null.
     */
    private static Location fix(String provider, double lat, double lon, Bundle extras) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(1700000000000L);
        fix.setAccuracy(12f);
        fix.setExtras(extras);
        return fix;
    }

    @Test
    public void recentFixesAreEncodedByKind() {
        Application app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CollectConfig config = new CollectConfig();
        config.capacity = 3;
        LocationCacheModule cache = new LocationCacheModule(new AmapLooper(Looper.getMainLooper()), config);
        cache.start();

        Bundle gpsExtras = new Bundle();
        gpsExtras.putInt("satelliteCount", 9);
        // The GPS extras supply the satellite count read back from slot 13 and the value 2 read
        // back as the first int of the slot 3 table.
        gpsExtras.putInt("scence", 2);
        Bundle networkExtras = new Bundle();
        networkExtras.putString("retype", "wifi");
        networkExtras.putInt("locType", 5);
        networkExtras.putInt("floor", 3);
        // The parkInfo bytes come back as the string "P2" in slot 12 of the network table.
        networkExtras.putByteArray("parkInfo", "P2".getBytes());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // This first GPS sample at (1, 1) is pushed out once a fourth arrives, because capacity is
        // 3.
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 1, 1, null));
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.2, 121.5, gpsExtras));
        shadowOf(locations).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 30.1, 120.1, networkExtras));
        shadowOf(locations).simulateLocation(fix(LocationManager.FUSED_PROVIDER, 29.5, 119.5, null));
        ShadowLooper.idleMainLooper();
        // capacity 3 keeps the last three fixes
        assertEquals(3, cache.locations.size());

        FlatBufferBuilder builder = new FlatBufferBuilder(1024);
        // serialize returns the vector offset and leaves the stored list unchanged.
        LocFlatBuffersTest.Reader root = LocFlatBuffersTest.Reader.rootOfVector(builder, cache.serialize(builder));
        assertEquals(3, root.length(0));

        LocFlatBuffersTest.Reader gps = root.element(0, 0);
        // Slot 1 holds the time recorded when the module stored the location, not the location's
        // own time.
        assertEquals(cache.locations.get(0).createdAtMillis, gps.getLong(1));
        // The kind byte is slot 0 of the slot 2 table. In this test it is 1 for GPS, 2 for network
        // and 4 for fused.
        assertEquals(1, gps.table(2).getByte(0));
        LocFlatBuffersTest.Reader gpsFix = gps.table(2).table(1);
        assertEquals(1700000000000L, gpsFix.getLong(0));
        assertEquals(31.2, gpsFix.getDouble(3), 0);
        assertEquals(121.5, gpsFix.getDouble(4), 0);
        assertEquals(12f, gpsFix.getFloat(8), 0);
        assertEquals(9, gpsFix.getInt(13));
        assertEquals(2, gps.table(3).getInt(0));
        // With no extra supplying it, the second int of this table is expected to be -1.
        assertEquals(-1, gps.table(3).getInt(1));

        LocFlatBuffersTest.Reader network = root.element(0, 1);
        assertEquals(2, network.table(2).getByte(0));
        LocFlatBuffersTest.Reader domain = network.table(2).table(1);
        assertEquals(5, domain.getByte(0));
        assertEquals("wifi", domain.string(1));
        // The network extras set no string for slot 2, and it is written as an empty string.
        assertEquals("", domain.string(2));
        assertEquals(30.1, domain.getDouble(4), 0);
        assertEquals(3, domain.getInt(11));
        assertEquals("P2", domain.string(12));

        LocFlatBuffersTest.Reader other = root.element(0, 2);
        assertEquals(4, other.table(2).getByte(0));
        LocFlatBuffersTest.Reader otherFix = other.table(2).table(1);
        // For the fused kind, the provider name is stored as a string in slot 0 of the nested
        // table.
        assertEquals("fused", otherFix.string(0));
        assertEquals(29.5, otherFix.getDouble(4), 0);
        // the sample is encoded, the cache keeps its fixes
        assertEquals(3, cache.locations.size());
        cache.stop();
    }

    @Test
    public void twoAppendsAtOnceTakeTurns() throws Exception {
        CollectConfig config = new CollectConfig();
        config.capacity = 3;
        LocationCacheModule cache = new LocationCacheModule(new AmapLooper(Looper.getMainLooper()), config);
        AtomicInteger inside = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        // a list that stays busy in add, so two appends overlap unless one waits for the other
        cache.locations = new ArrayList<TimestampedValue<AmapLocation>>() {
            @Override
            public boolean add(TimestampedValue<AmapLocation> fix) {
                // Tracks the largest number of callers inside add at the same moment.
                most.accumulateAndGet(inside.incrementAndGet(), Math::max);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                inside.decrementAndGet();
                return super.add(fix);
            }
        };
        // A second thread appends while the main thread appends too. If the two calls take turns,
        // no more than one is ever inside add.
        Thread listener = new Thread(() -> cache.appendLocation(new TimestampedValue<>()));
        listener.start();
        cache.appendLocation(new TimestampedValue<>());
        listener.join();
        // A value of 2 would mean both appends were inside add together. The size check shows
        // neither append was lost.
        assertEquals(1, most.get());
        assertEquals(2, cache.locations.size());
    }
}

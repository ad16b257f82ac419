/*
 * Caches recent location fixes reported through a host location listener and serializes a sample
 * of them into a FlatBuffers vector. The listener wraps each non-null fix in a TimestampedValue
 * and hands it to appendLocation. appendLocation keeps a bounded list under the inherited write
 * lock. start/pause and resume/stop drive two flags, started and resumed, and the listener stays
 * registered while either flag is set. serialize takes the same lock and runs the sampler over the
 * cache. It encodes each fix as a record whose payload depends on its provider, then returns the
 * vector offset, or -1 on error.
 */
package unnamed;

import android.text.TextUtils;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class LocationCacheModule extends BaseCollector {
    /**
     * Supplies capacity, the bound on the list; a capacity of 1 or less turns start and pause into
     * no-ops.
     */
    public CollectConfig config;
    /**
     * Oldest fix first; appendLocation keeps the size at most config.capacity.
     */
    public List<TimestampedValue<AmapLocation>> locations = new ArrayList<>();
    /**
     * Picks which cached fixes serialize encodes; the list it returns is cleared after encoding.
     */
    public LocationSampler<TimestampedValue<AmapLocation>> sampler = new LocationSampler<>();
    /**
     * Only the location callback does any work; the status and provider callbacks are left empty.
     * A null fix is dropped before it reaches the cache.
     */
    public AmapLocationListener locationListener = new AmapLocationListener("gather_stgy") {
        @Override
        public void onLocationChanged(AmapLocation amapLocation) {
            if (amapLocation == null) {
                return;
            }
            TimestampedValue<AmapLocation> timestampedValue = new TimestampedValue<>();
            timestampedValue.value = amapLocation;
            LocationCacheModule.this.appendLocation(timestampedValue);
        }

        @Override
        public void onStatusChanged(String str, int i) {
        }

        @Override
        public void onProviderEnabled(String str) {
        }

        @Override
        public void onProviderDisabled(String str) {
        }
    };

    public LocationCacheModule(AmapLooper amapLooper, CollectConfig collectConfig) {
        super(amapLooper);
        this.config = collectConfig;
    }

    /**
     * Appends a fix and then drops the oldest one once the list exceeds config.capacity. With
     * capacity 3, a fourth append leaves fixes 2, 3 and 4.
     */
    public final void appendLocation(TimestampedValue<AmapLocation> timestampedValue) {
        // Unlock is written in both the normal and the exceptional path instead of in a finally
        // block. Either way the lock is released once, and any Throwable is rethrown.
        this.lock.writeLock().lock();
        try {
            this.locations.add(timestampedValue);
            // Only one element is removed per append, so the bound holds as long as every
            // insertion goes through this method.
            if (this.locations.size() > this.config.capacity) {
                this.locations.remove(0);
            }
            this.lock.writeLock().unlock();
        } catch (Throwable th) {
            this.lock.writeLock().unlock();
            throw th;
        }
    }

    @Override
    public void start() {
        // With capacity 1 or less, start never registers the listener, but resume still does.
        if (this.config.capacity <= 1) {
            return;
        }
        // Registers only when neither flag is set, so an earlier resume already covers the
        // listener.
        if (!this.started && !this.resumed) {
            IcecreamHostUtils.addLocationListener(this.locationListener);
        }
        this.started = true;
    }

    @Override
    public void pause() {
        if (this.config.capacity <= 1) {
            return;
        }
        // Unregisters only when resume is not also holding the listener. Sequence start, resume,
        // pause, stop: start registers, and resume skips. pause skips because resumed is set, and
        // stop removes the listener.
        if (this.started && !this.resumed) {
            IcecreamHostUtils.removeLocationListener(this.locationListener);
        }
        this.started = false;
    }

    @Override
    public void resume() {
        // Mirrors start(): registers only if start() has not already done so. Unlike start(), this
        // path ignores capacity.
        if (!this.resumed && !this.started) {
            IcecreamHostUtils.addLocationListener(this.locationListener);
        }
        this.resumed = true;
    }

    @Override
    public void stop() {
        // Removes the listener only if start is not also holding it; otherwise the later pause
        // does the removal.
        if (this.resumed && !this.started) {
            IcecreamHostUtils.removeLocationListener(this.locationListener);
        }
        this.resumed = false;
    }

    public int serialize(FlatBufferBuilder builder) {
        // The write lock, not the read lock, guards the whole encode, including the sampler call
        // and the final clear.
        this.lock.writeLock().lock();
        try {
            List<TimestampedValue<AmapLocation>> sample;
            int vectorOffset;
            try {
                sample = this.sampler.sample(this.locations);
                // One offset per sampled fix; a TimestampedValue whose value is null leaves its
                // slot at the int default of 0.
                int[] offsets = new int[sample.size()];
                for (int i = 0; i < sample.size(); i++) {
                    TimestampedValue<AmapLocation> timestampedValue = sample.get(i);
                    AmapLocation amapLocation = timestampedValue.value;
                    // Both timestamps go into every record, whatever the provider.
                    long createdAt = timestampedValue.createdAtMillis;
                    long elapsedRealtime = timestampedValue.elapsedRealtimeMillis;
                    if (amapLocation != null) {
                        // Union type: 1 gps, 2 network, 3 agnss, 4 any other provider
                        if ("gps".equals(amapLocation.getProvider())) {
                            long locationUtcTime = amapLocation.getLocationUtcTime();
                            long locationTickTime = amapLocation.getLocationTickTime();
                            double latitude = amapLocation.getLatitude();
                            double longitude = amapLocation.getLongitude();
                            double altitude = amapLocation.getAltitude();
                            float speed = amapLocation.getSpeed();
                            float bearing = amapLocation.getBearing();
                            float accuracy = amapLocation.getAccuracy();
                            float verticalAccuracyMeters = amapLocation.getVerticalAccuracyMeters();
                            float speedAccuracyMetersPerSecond = amapLocation.getSpeedAccuracyMetersPerSecond();
                            float bearingAccuracyDegrees = amapLocation.getBearingAccuracyDegrees();
                            int type = amapLocation.getType();
                            // -1 is the fallback argument to getOptAttrInt for each optional
                            // integer attribute read in this method.
                            int satelliteCount = amapLocation.getOptAttrInt("satelliteCount", -1);
                            int diagnosisType = amapLocation.getDiagnosisType();
                            // The (byte) cast keeps only the low 8 bits of diagnosisType. The GPS
                            // table is built inside the argument list, so it is finished before
                            // the union wrapper and the record that refer to it, as FlatBuffers
                            // requires.
                            offsets[i] = RecordBuilder.createRecord(builder, elapsedRealtime, createdAt, FlatTableHelper.createRecord(builder, (byte) 1, GpsLocationBuilder.createLocation(builder, locationUtcTime, createdAt, locationTickTime, latitude, longitude, altitude, speed, bearing, accuracy, verticalAccuracyMeters, speedAccuracyMetersPerSecond, bearingAccuracyDegrees, type, satelliteCount, (byte) diagnosisType)), LocationExtraEncoder.encode(builder, amapLocation.getOptAttrInt("scence", -1), amapLocation.getOptAttrInt("confidence", -1), amapLocation.getIod(), amapLocation.getIodConfidence()));
                        } else if ("agnss".equals(amapLocation.getProvider())) {
                            // The agnss payload is built before its union wrapper;
                            // chipSpeedConfidence uses -9999.0 as its fallback value.
                            int modelEvent = ModelEventBuilder.createModelEvent(builder, amapLocation.getLocationUtcTime(),
                                    amapLocation.getLatitude(), amapLocation.getLongitude(),
                                    amapLocation.getSpeed(), amapLocation.getBearing(),
                                    amapLocation.getAccuracy(),
                                    amapLocation.getSpeedAccuracyMetersPerSecond(),
                                    amapLocation.getOptAttrInt("satelliteCount", -1),
                                    amapLocation.getSubType(),
                                    amapLocation.getOptAttrInt("satunms", -1),
                                    amapLocation.getOptAttrDouble("chipSpeedConfidence", -9999.0d));
                            offsets[i] = RecordBuilder.createRecord(builder, elapsedRealtime, createdAt, FlatTableHelper.createRecord(builder, (byte) 3, modelEvent), LocationExtraEncoder.encode(builder, amapLocation.getOptAttrInt("scence", -1), amapLocation.getOptAttrInt("confidence", -1), amapLocation.getIod(), amapLocation.getIodConfidence()));
                        } else {
                            // str starts empty and stays empty unless a parkInfo or provider
                            // string is found, so createString always receives a non-null value.
                            String str = "";
                            if (amapLocation instanceof AmapLocationNetwork) {
                                AmapLocationNetwork amapLocationNetwork = (AmapLocationNetwork) amapLocation;
                                // All strings are created before
                                // NetworkLocationBuilder.createRecord opens its table, because
                                // FlatBuffers cannot create strings inside an open table. Empty or
                                // null values become empty strings.
                                int retypeOffset = builder.createString(TextUtils.isEmpty(amapLocationNetwork.getRetype()) ? "" : amapLocationNetwork.getRetype());
                                int serverTraceIdOffset = builder.createString(TextUtils.isEmpty(amapLocationNetwork.getServerTraceId()) ? "" : amapLocationNetwork.getServerTraceId());
                                int poiidOffset = builder.createString(TextUtils.isEmpty(amapLocationNetwork.getPoiid()) ? "" : amapLocationNetwork.getPoiid());
                                // parkInfo is read only when it is stored as a byte array, and it
                                // is decoded with the platform default charset; any other type
                                // yields an empty string.
                                String parkInfo = amapLocation.getOptAttr("parkInfo") instanceof byte[] ? new String((byte[]) amapLocation.getOptAttr("parkInfo")) : "";
                                if (!TextUtils.isEmpty(parkInfo)) {
                                    str = parkInfo;
                                }
                                int parkInfoOffset = builder.createString(str);
                                // The (byte) cast on getLocType keeps only its low 8 bits.
                                int networkLocation = NetworkLocationBuilder.createRecord(builder, (byte) amapLocationNetwork.getLocType(),
                                        retypeOffset, serverTraceIdOffset, amapLocationNetwork.getLocationUtcTime(),
                                        amapLocationNetwork.getLatitude(), amapLocationNetwork.getLongitude(), amapLocationNetwork.getAltitude(),
                                        amapLocationNetwork.getAccuracy(), amapLocationNetwork.getIod(), amapLocationNetwork.getIodConfidence(),
                                        poiidOffset, amapLocationNetwork.getFloor(), parkInfoOffset);
                                offsets[i] = RecordBuilder.createRecord(builder, elapsedRealtime, createdAt, FlatTableHelper.createRecord(builder, (byte) 2, networkLocation), LocationExtraEncoder.encode(builder, amapLocation.getOptAttrInt("scence", -1), amapLocation.getOptAttrInt("confidence", -1), amapLocation.getIod(), amapLocation.getIodConfidence()));
                            } else {
                                // Records from any other provider keep the provider name as a
                                // string, which is empty when no provider is set.
                                if (!TextUtils.isEmpty(amapLocation.getProvider())) {
                                    str = amapLocation.getProvider();
                                }
                                int providerLocation = ProviderLocationBuilder.createObject(builder, builder.createString(str),
                                        amapLocation.getLocationUtcTime(), createdAt,
                                        amapLocation.getLocationTickTime(),
                                        amapLocation.getLatitude(), amapLocation.getLongitude(),
                                        amapLocation.getAltitude(), amapLocation.getSpeed(),
                                        amapLocation.getBearing(), amapLocation.getAccuracy(),
                                        amapLocation.getVerticalAccuracyMeters(),
                                        amapLocation.getSpeedAccuracyMetersPerSecond(),
                                        amapLocation.getBearingAccuracyDegrees());
                                offsets[i] = RecordBuilder.createRecord(builder, elapsedRealtime, createdAt, FlatTableHelper.createRecord(builder, (byte) 4, providerLocation), LocationExtraEncoder.encode(builder, amapLocation.getOptAttrInt("scence", -1), amapLocation.getOptAttrInt("confidence", -1), amapLocation.getIod(), amapLocation.getIodConfidence()));
                            }
                        }
                    }
                }
                // The vector is built after every record, because FlatBuffers needs the elements
                // to exist before the vector that lists their offsets.
                vectorOffset = RecordBuilder5.createSlotsVector(builder, offsets);
            } catch (Exception e) {
                // Any exception while sampling or encoding is logged and reported as -1; the
                // finally block still releases the lock.
                ALLog.e(BaseCollector.TAG, e);
                return -1;
            }
            try {
                // The sampled list is cleared only after a successful encode; a failure here is
                // logged, but the vector offset is still returned.
                sample.clear();
            } catch (Exception e) {
                ALLog.e(BaseCollector.TAG, e);
            }
            return vectorOffset;
        } finally {
            this.lock.writeLock().unlock();
        }
    }
}

/*
 * Collects raw GNSS measurement batches, each paired with its receiver clock, into a bounded
 * queue, and later serializes them into a FlatBuffers vector. Snapshots arrive either through a
 * host signal listener (config.mode 1, posted onto handler) or through a GNSS measurements
 * callback on handler's looper; both paths end in enqueueSnapshot. flushToBuffer drains the queue
 * under the write lock and encodes each snapshot with encodeMeasurements and encodeClock, which
 * write unavailable values as -9999. The start/resume and pause/stop callbacks share the started
 * and resumed flags, so the source is registered once and removed only when neither flag still
 * holds it.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamSignalListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * GNSS信号的采集器
 */
public class GnssMeasurementCollector extends BaseCollector {

    /**
     * Oldest-first buffer of snapshots waiting for flushToBuffer; enqueueSnapshot caps it at
     * config.capacity by dropping index 0.
     */
    public List<TimedPair<List<AmapGnssMeasurement>, AmapGnssClock>> measurementQueue = new ArrayList<>();
    /**
     * Chooses which queued snapshots flushToBuffer encodes.
     */
    public LocationSampler<TimedPair<List<AmapGnssMeasurement>, AmapGnssClock>> sampler = new LocationSampler<>();
    public CollectConfig config;

    /**
     * Used only when config.mode is 1. Delivery is moved onto handler's thread, and if handler is
     * null the signal is dropped.
     */
    public IcecreamSignalListener icecreamSignalListener = new IcecreamSignalListener() {
        @Override
        public void onSignalReceive(final long timeStamp, final Object... args) {
            if (null != handler) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // args[0] 为时钟，args[1] 为观测值列表
                            TimedPair<List<AmapGnssMeasurement>, AmapGnssClock> data = new TimedPair<>();
                            // A wrong argument type fails here with a ClassCastException, which is
                            // caught and logged, so that snapshot is skipped and the handler
                            // thread keeps running.
                            data.first = (List<AmapGnssMeasurement>) args[1];
                            data.second = (AmapGnssClock) args[0];
                            dispatchSnapshot(GnssMeasurementCollector.this, data);
                        } catch (Exception e) {
                            ALLog.e(TAG, e);
                        }
                    }
                });
            }
        }

        @Override
        public long getType() {
            return 8;
        }
    };

    /**
     * Used when config.mode is not 1. It is registered with handler's looper, so unlike the host
     * listener it queues directly without posting.
     */
    public AmapGnssMeasurementListener gnssMeasurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> gnssMeasurements, AmapGnssClock clock) {
            TimedPair<List<AmapGnssMeasurement>, AmapGnssClock> tempMeasurements = new TimedPair<>();
            tempMeasurements.first = gnssMeasurements;
            tempMeasurements.second = clock;
            dispatchSnapshot(GnssMeasurementCollector.this, tempMeasurements);
        }

        @Override
        public void onStatusChanged(int status) {

        }
    };

    public GnssMeasurementCollector(AmapLooper looper, CollectConfig config) {
        super(looper);
        this.config = config;
    }

    public static void dispatchSnapshot(GnssMeasurementCollector collector,
            TimedPair<List<AmapGnssMeasurement>, AmapGnssClock> snapshot) {
        collector.enqueueSnapshot(snapshot);
    }

    /**
     * Returns -1 for a null list, which flushToBuffer's > 0 test treats as absent; an empty list
     * still yields an empty vector. Every string and record is finished before the vector is
     * created, as FlatBuffers requires children to be built before their parent.
     */
    public final int encodeMeasurements(FlatBufferBuilder builder, List<AmapGnssMeasurement> measurements) {
        int result = -1;
        if (measurements != null) {
            int[] offsets = new int[measurements.size()];

            for (int i = 0; i < offsets.length; ++i) {
                AmapGnssMeasurement measurement = measurements.get(i);
                String codeType = measurement.codeType;
                // Null or empty code types become an empty string so that createString always gets
                // a value.
                if (TextUtils.isEmpty(codeType)) {
                    codeType = "";
                }
                int codeTypeOffset = builder.createString(codeType);

                int accumulatedDeltaRangeState = measurement.accumulatedDeltaRangeState;
                double accumulatedDeltaRangeMeters = measurement.accumulatedDeltaRangeMeters;
                double accumulatedDeltaRangeUncertaintyMeters = measurement.accumulatedDeltaRangeUncertaintyMeters;
                double automaticGainControlLevelDb = measurement.automaticGainControlLevelDb;
                // Unavailable values are replaced by -9999. The sentinel is MAX_VALUE here and for
                // cycles, phase, phase uncertainty and SNR, but -1 for carrier frequency. For
                // example, an AGC level of Double.MAX_VALUE is written as -9999.0, while 12.5
                // passes unchanged.
                if (automaticGainControlLevelDb == Double.MAX_VALUE) {
                    automaticGainControlLevelDb = -9999.0D;
                }

                float carrierFrequencyHz = measurement.carrierFrequencyHz;
                if (carrierFrequencyHz == -1.0F) {
                    carrierFrequencyHz = -9999.0F;
                }

                long carrierCycles = measurement.carrierCycles;
                if (carrierCycles == Long.MAX_VALUE) {
                    carrierCycles = -9999L;
                }

                double carrierPhase = measurement.carrierPhase;
                if (carrierPhase == Double.MAX_VALUE) {
                    carrierPhase = -9999.0D;
                }

                double carrierPhaseUncertainty = measurement.carrierPhaseUncertainty;
                if (carrierPhaseUncertainty == Double.MAX_VALUE) {
                    carrierPhaseUncertainty = -9999.0D;
                }

                // cn0 through the SV time uncertainty, plus state, svid and time offset, are
                // copied without sentinel checks.
                double cn0DbHz = measurement.cn0DbHz;
                int constellationType = measurement.constellationType;
                int multipathIndicator = measurement.multipathIndicator;
                double pseudorangeRateMetersPerSecond = measurement.pseudorangeRateMetersPerSecond;
                double pseudorangeRateUncertaintyMetersPerSecond = measurement.pseudorangeRateUncertaintyMetersPerSecond;
                long receivedSvTimeNanos = measurement.receivedSvTimeNanos;
                long receivedSvTimeUncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos;
                double snrInDb = measurement.snrInDb;
                if (snrInDb == Double.MAX_VALUE) {
                    snrInDb = -9999.0D;
                }

                offsets[i] = GnssMeasurementBuilder.createRecord(builder, accumulatedDeltaRangeState, accumulatedDeltaRangeMeters,
                        accumulatedDeltaRangeUncertaintyMeters, automaticGainControlLevelDb, carrierFrequencyHz,
                        carrierCycles, carrierPhase, carrierPhaseUncertainty, cn0DbHz, codeTypeOffset, constellationType,
                        multipathIndicator, pseudorangeRateMetersPerSecond, pseudorangeRateUncertaintyMetersPerSecond,
                        receivedSvTimeNanos, receivedSvTimeUncertaintyNanos, snrInDb, measurement.state, measurement.svid,
                        measurement.timeOffsetNanos);
            }

            result = FlatTableWriter.createVector(builder, offsets);
        }

        return result;
    }

    /**
     * Adds under the read lock, which excludes flushToBuffer's write lock. Only one element is
     * dropped per call: with capacity 3, the fourth add removes the first and leaves three.
     */
    public final void enqueueSnapshot(TimedPair<List<AmapGnssMeasurement>, AmapGnssClock> snapshot) {
        lock.readLock().lock();

        try {
            measurementQueue.add(snapshot);
            if (measurementQueue.size() > config.capacity) {
                measurementQueue.remove(0);
            }

        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void onStart() {
        // A capacity of 1 or less makes this a no-op: nothing registers and started keeps its
        // value.
        if (config.capacity <= 1) {
            return;
        }

        // Registration is shared with onResume. Whichever of start or resume comes first while
        // both flags are false registers; the other only sets its flag.
        if (!started && !resumed) {
            if (config.mode == 1) {
                IcecreamHostUtils.addSystemSignalListener(icecreamSignalListener);
            } else {
                // Callbacks are bound to handler's looper, so handler must be non-null here.
                AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(gnssMeasurementListener, handler.getLooper());
            }
        }

        started = true;
    }

    /**
     * Returns the vector offset, or -1 if any encoding step throws; the exception is logged and
     * the write lock is still released. Holding the write lock keeps enqueueSnapshot out while the
     * queue is drained.
     */
    public int flushToBuffer(FlatBufferBuilder builder) {
        int result = -1;
        lock.writeLock().lock();

        try {
            List<TimedPair<List<AmapGnssMeasurement>, AmapGnssClock>> snapshots = this.sampler.drain(measurementQueue);
            int[] entries = new int[snapshots.size()];

            for (int i = 0; i < entries.length; ++i) {
                TimedPair<List<AmapGnssMeasurement>, AmapGnssClock> snapshot = snapshots.get(i);
                // Both child objects are built before startEntry, because a FlatBuffers table
                // cannot be started while another object is under construction.
                int measurementsOffset = this.encodeMeasurements(builder, snapshot.first);
                int clockOffset = this.encodeClock(builder, snapshot.second);
                GnssSnapshotBuilder.startEntry(builder);
                GnssSnapshotBuilder.addCreatedAt(builder, snapshot.createdAtMillis);
                GnssSnapshotBuilder.addElapsedRealtime(builder, snapshot.elapsedRealtimeMillis);
                // encodeClock returns 0 and encodeMeasurements returns -1 for null input, so the >
                // 0 tests leave those fields out of the entry.
                if (clockOffset > 0) {
                    GnssSnapshotBuilder.addClock(builder, clockOffset);
                }

                if (measurementsOffset > 0) {
                    GnssSnapshotBuilder.addMeasurements(builder, measurementsOffset);
                }

                entries[i] = GnssSnapshotBuilder.endEntry(builder);
            }

            result = RecordBuilder5.createIdsVector(builder, entries);
            // Runs only if every entry and the vector were built without an exception; on failure,
            // the list returned by drain keeps its contents.
            snapshots.clear();
        } catch (Exception e) {
            ALLog.e(TAG, e);
        } finally {
            lock.writeLock().unlock();
        }

        return result;
    }

    @Override
    public void onStop() {
        // Removes the source only if onResume registered it and onStart no longer holds it;
        // otherwise it just clears resumed. For the sequence start, resume, pause, stop,
        // registration happens on start and removal on stop.
        if (resumed && !started) {
            if (config.mode == 1) {
                IcecreamHostUtils.removeSystemSignalListener(icecreamSignalListener);
            } else {
                AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(gnssMeasurementListener);
            }
        }

        resumed = false;
    }

    @Override
    public void onPause() {
        if (config.capacity <= 1) {
            return;
        }

        // Removes the source only when onStart alone holds it. If resumed is still true, onStop
        // does the removal later.
        if (started && !resumed) {
            if (config.mode == 1) {
                IcecreamHostUtils.removeSystemSignalListener(icecreamSignalListener);
            } else {
                AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(gnssMeasurementListener);
            }
        }

        started = false;
    }

    @Override
    public void onResume() {
        // Registers only if neither flag is set, so a registration made by an earlier onStart is
        // reused.
        if (!resumed && !started) {
            if (config.mode == 1) {
                IcecreamHostUtils.addSystemSignalListener(icecreamSignalListener);
            } else {
                AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(gnssMeasurementListener, handler.getLooper());
            }
        }

        resumed = true;
    }

    /**
     * Returns 0 for a null clock. The sentinel differs by field: MAX_VALUE for bias, drift and
     * full bias, and -1 for the uncertainties, leap second and elapsed realtime; each is written
     * as -9999. timeNanos and the discontinuity count are copied unchanged.
     */
    public final int encodeClock(FlatBufferBuilder builder, AmapGnssClock clock) {
        int res = 0;
        if (null != clock) {
            double biasNanos = clock.biasNanos;
            if (biasNanos == Double.MAX_VALUE) {
                biasNanos = -9999.0d;
            }
            double biasUncertaintyNanos = clock.biasUncertaintyNanos;
            if (biasUncertaintyNanos == -1.d) {
                biasUncertaintyNanos = -9999.0d;
            }

            double driftNanosPerSecond = clock.driftNanosPerSecond;
            if (driftNanosPerSecond == Double.MAX_VALUE) {
                // 将MAX_VALUE的值变更为默认值
                driftNanosPerSecond = -9999.0d;
            }
            double driftUncertaintyNanosPerSecond = clock.driftUncertaintyNanosPerSecond;
            if (driftUncertaintyNanosPerSecond == -1.d) {
                driftUncertaintyNanosPerSecond = -9999.0d;
            }
            long fullBiasNanos = clock.fullBiasNanos;
            if (fullBiasNanos == Long.MAX_VALUE) {
                // 将MAX_VALUE的值变更为默认值
                fullBiasNanos = -9999L;
            }
            int hardwareClockDiscontinuityCount = clock.hardwareClockDiscontinuityCount;
            int leapSecond = clock.leapSecond;
            // For example, a leapSecond of -1 becomes -9999, while 18 is written as is.
            if (leapSecond == -1) {
                leapSecond = -9999;
            }

            long timeNanos = clock.timeNanos;

            double timeUncertaintyNanos = clock.timeUncertaintyNanos;
            if (timeUncertaintyNanos == -1.d) {
                timeUncertaintyNanos = -9999.0d;
            }

            long elapsedRealtimeNanos = clock.elapsedRealtimeNanos;
            if (elapsedRealtimeNanos == -1) {
                elapsedRealtimeNanos = -9999;
            }
            double elapsedRealtimeUncertaintyNanos = clock.elapsedRealtimeUncertaintyNanos;
            if (elapsedRealtimeUncertaintyNanos == -1.d) {
                elapsedRealtimeUncertaintyNanos = -9999.0d;
            }

            res = GnssClockBuilder.createRecord(builder, biasNanos, biasUncertaintyNanos, driftNanosPerSecond, driftUncertaintyNanosPerSecond,
                    fullBiasNanos, hardwareClockDiscontinuityCount, leapSecond, timeNanos, timeUncertaintyNanos,
                    elapsedRealtimeNanos, elapsedRealtimeUncertaintyNanos);
        }
        return res;
    }
}

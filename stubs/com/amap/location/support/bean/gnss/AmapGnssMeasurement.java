package com.amap.location.support.bean.gnss;

import android.location.GnssMeasurement;

/**
 * Stand-in for the location SDK's raw GNSS measurement: the values of an Android GnssMeasurement;
 * a value the receiver does not report is MAX_VALUE (or -1 for the carrier frequency, null for the
 * code type).
 */
public class AmapGnssMeasurement {

    public int accumulatedDeltaRangeState;
    public double accumulatedDeltaRangeMeters;
    public double accumulatedDeltaRangeUncertaintyMeters;
    public double automaticGainControlLevelDb;
    public float carrierFrequencyHz;
    public long carrierCycles;
    public double carrierPhase;
    public double carrierPhaseUncertainty;
    public double cn0DbHz;
    public String codeType;
    public int constellationType;
    public int multipathIndicator;
    public double pseudorangeRateMetersPerSecond;
    public double pseudorangeRateUncertaintyMetersPerSecond;
    public long receivedSvTimeNanos;
    public long receivedSvTimeUncertaintyNanos;
    public double snrInDb;
    public int state;
    public int svid;
    public double timeOffsetNanos;

    @SuppressWarnings("deprecation")
    public AmapGnssMeasurement(GnssMeasurement m) {
        accumulatedDeltaRangeState = m.getAccumulatedDeltaRangeState();
        accumulatedDeltaRangeMeters = m.getAccumulatedDeltaRangeMeters();
        accumulatedDeltaRangeUncertaintyMeters = m.getAccumulatedDeltaRangeUncertaintyMeters();
        automaticGainControlLevelDb = m.hasAutomaticGainControlLevelDb() ? m.getAutomaticGainControlLevelDb() : Double.MAX_VALUE;
        carrierFrequencyHz = m.hasCarrierFrequencyHz() ? m.getCarrierFrequencyHz() : -1.0F;
        carrierCycles = m.hasCarrierCycles() ? m.getCarrierCycles() : Long.MAX_VALUE;
        carrierPhase = m.hasCarrierPhase() ? m.getCarrierPhase() : Double.MAX_VALUE;
        carrierPhaseUncertainty = m.hasCarrierPhaseUncertainty() ? m.getCarrierPhaseUncertainty() : Double.MAX_VALUE;
        cn0DbHz = m.getCn0DbHz();
        codeType = m.hasCodeType() ? m.getCodeType() : null;
        constellationType = m.getConstellationType();
        multipathIndicator = m.getMultipathIndicator();
        pseudorangeRateMetersPerSecond = m.getPseudorangeRateMetersPerSecond();
        pseudorangeRateUncertaintyMetersPerSecond = m.getPseudorangeRateUncertaintyMetersPerSecond();
        receivedSvTimeNanos = m.getReceivedSvTimeNanos();
        receivedSvTimeUncertaintyNanos = m.getReceivedSvTimeUncertaintyNanos();
        snrInDb = m.hasSnrInDb() ? m.getSnrInDb() : Double.MAX_VALUE;
        state = m.getState();
        svid = m.getSvid();
        timeOffsetNanos = m.getTimeOffsetNanos();
    }
}

package com.amap.location.support.icecream;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the location SDK's icecream host (the plugin host that feeds collectors): parameter
 * listeners are kept for the host's commands; location listeners get Android's passive fixes;
 * signal listeners of type 8 get Android's raw GNSS measurements.
 */
public class IcecreamHostUtils {

    private static final List<IcecreamParamListener> paramListeners = new CopyOnWriteArrayList<>();
    private static final Map<IcecreamSignalListener, AmapGnssMeasurementListener> signalListeners = new HashMap<>();

    public static void addParamListener(IcecreamParamListener listener) {
        if (!paramListeners.contains(listener)) {
            paramListeners.add(listener);
        }
    }

    public static void removeParamListener(IcecreamParamListener listener) {
        paramListeners.remove(listener);
    }

    public static void addLocationListener(AmapLocationListener listener) {
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(listener, 0);
    }

    public static void removeLocationListener(AmapLocationListener listener) {
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(listener);
    }

    public static synchronized void addSystemSignalListener(final IcecreamSignalListener listener) {
        if (listener.getType() != 8 || signalListeners.containsKey(listener)) {
            return;
        }
        AmapGnssMeasurementListener gnss = new AmapGnssMeasurementListener() {
            @Override
            public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
                listener.onSignalReceive(AmapContext.getPlatformStatus().getCurrentTimeMillis(), clock, measurements);
            }

            @Override
            public void onStatusChanged(int status) {
            }
        };
        signalListeners.put(listener, gnss);
        AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(gnss, null);
    }

    public static synchronized void removeSystemSignalListener(IcecreamSignalListener listener) {
        AmapGnssMeasurementListener gnss = signalListeners.remove(listener);
        if (gnss != null) {
            AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(gnss);
        }
    }
}

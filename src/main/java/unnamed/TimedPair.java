/*
 * Generic pair that also records wall-clock time and elapsed realtime in milliseconds, both read
 * from the platform status at construction.
 */
package unnamed;

import com.amap.location.support.AmapContext;

/**
 * 带有特定类型的2元组，附加创建时的时间戳
 */
public class TimedPair<T1, T2> {

    public T1 first;
    public T2 second;
    public long createdAtMillis;
    public long elapsedRealtimeMillis;

    public TimedPair() {
        createdAtMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        elapsedRealtimeMillis = AmapContext.getPlatformStatus().getElapsedRealtime();
    }
}

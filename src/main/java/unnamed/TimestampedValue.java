package unnamed;

import com.amap.location.support.AmapContext;

/**
 * A value together with the time it was created.
 *
 * @param <T> type of the value.
 */
public class TimestampedValue<T> {
    public T value;
    public long createdAtMillis;
    public long elapsedRealtimeMillis;

    /**
     * Both stamps are taken at construction; value stays null until set.
     */
    public TimestampedValue() {
        createdAtMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        elapsedRealtimeMillis = AmapContext.getPlatformStatus().getElapsedRealtime();
    }
}

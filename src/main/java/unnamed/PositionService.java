package unnamed;

import com.autonavi.common.ISingletonService;

/**
 * Singleton service for a position request's mode, interval, timeout and last-update time.
 */
public interface PositionService extends ISingletonService {
    long getStartTime(RecordRequest request);

    long getElapsedTime(BaseEventSource request);

    void setMode(short mode);

    void setIntervalMillis(long intervalMillis);

    void setTimeoutMillis(long newTimeoutMillis);

    void setLastUpdate(long lastUpdate);

    void reset();
}

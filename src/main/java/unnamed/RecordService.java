package unnamed;

import com.autonavi.common.ISingletonService;

/**
 * Singleton service that records audio: it starts record requests, ends them by id and keeps
 * the recorder's mode and duration.
 */
public interface RecordService extends ISingletonService {
    long getStartTime(RecordRequest request);

    long getElapsedTime(BaseEventSource request);

    void setMode(short mode);

    void setIntervalMillis(long intervalMillis);

    void setTimeoutMillis(long newTimeoutMillis);

    void setLastUpdate(long lastUpdate);

    void reset();
}

package unnamed;

import com.autonavi.common.ISingletonService;

/**
 * Singleton service that starts and ends recordings and keeps the recorder's mode and duration.
 */
public interface AudioRecordService extends ISingletonService {
    long startRecord(RecordRequest request);

    long stopTask(BaseEventSource request);

    void setMode(short mode);

    void setDuration(long duration);

    void setTimeoutMillis(long id);

    void setLastUpdate(long id);

    void reset();
}

/*
 * A plain holder of one recording's path, duration and stop reason. getStatus returns the same
 * stop reason.
 */
package unnamed;

/**
 * The outcome of one recording: the file written, its audio duration in milliseconds and why the
 * recording stopped (0 stop, 1 timeout, 2 cancel, 3 and 4 a phone call, 5 a higher request).
 */
public class RecordResult {
    public String path;
    public long duration;
    /**
     * -1 means no reason has been set yet; it lies outside the 0 to 5 codes.
     */
    public int stopReason = -1;

    public RecordResult(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    /**
     * The stop reason: 2 means the recording was cancelled.
     */
    public int getStatus() {
        return stopReason;
    }

    @Override
    public String toString() {
        return "RecordResult{path=" + path + ", duration=" + duration + ", stopReason=" + stopReason + "}";
    }
}

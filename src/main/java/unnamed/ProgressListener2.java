package unnamed;

public interface ProgressListener2 {
    /**
     * Reports progress as current out of total.
     */
    void onProgress(long current, long total);
}

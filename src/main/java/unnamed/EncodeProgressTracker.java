/*
 * Combines video-encode progress and audio progress into one figure and sends their average to the
 * listener each time either part updates. Start and end times are in seconds, and the encode
 * update divides by their difference, so both must be set before encode updates arrive.
 */
package unnamed;

public class EncodeProgressTracker {
    public int startTime;
    public int endTime;

    public float encodeProgress;
    public float audioProgress;

    public Float speedRatio;

    public ProgressListener mProgressListener;

    public EncodeProgressTracker(ProgressListener listener) {
        mProgressListener = listener;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void updateEncodeProgress(long currentPresentationTimeMs) {
        if (mProgressListener == null) return;

        if (speedRatio != null) {
            currentPresentationTimeMs = (long) (currentPresentationTimeMs * speedRatio);
        }

        // For example, 15000 ms with startTime 10 and endTime 40 gives 15 / 30 = 0.5. A speedRatio
        // of 2 first scales the time to 30000 ms, which gives 1.0.
        float progress = ((float) currentPresentationTimeMs / 1000) / (endTime - startTime);
        encodeProgress = progress;

        // The value is clamped into 0..1 before averaging, so an audio value of 0.4 with encode
        // 0.5 reports 0.45.
        if (progress < 0) progress = 0;
        encodeProgress = progress;

        if (progress > 1) progress = 1;
        encodeProgress = progress;

        mProgressListener.onProgress((encodeProgress + audioProgress) / 2);
        ProgressLogger.log("mEncodeProgress:" + encodeProgress);
    }

    public void setSpeedRatio(Float speedRatio) {
        this.speedRatio = speedRatio;
    }

    public void updateAudioProgress(float progress) {
        audioProgress = progress;
        if (mProgressListener != null)
            mProgressListener.onProgress((encodeProgress + audioProgress) / 2);
        ProgressLogger.log("mAudioProgress:" + audioProgress);
    }
}

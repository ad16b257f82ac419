/*
 * Wraps one lazily built AudioTrack that streams 16-bit mono PCM at a fixed sample rate, tagged as
 * speech with navigation-guidance usage. play builds and starts the track, and write queues bytes,
 * building the track if needed. clear pauses, flushes and stops the track without releasing it, so
 * play can start it again. All members share the object's lock.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Plays 16-bit mono PCM at the given sample rate through an Android AudioTrack in stream mode.
 */
public class AudioPlayer {

    public final int sampleRate;
    public AudioTrack track;

    public AudioPlayer(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    private synchronized AudioTrack track() {
        if (track == null) {
            // getMinBufferSize returns a negative error code for settings it rejects; the max with
            // 4096 still gives a usable size and also sets a floor under small minimums.
            int size = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(sampleRate)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setBufferSizeInBytes(Math.max(size, 4096))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
        }
        return track;
    }

    /**
     * Starts playing; false when the track can't play.
     */
    public synchronized boolean play() {
        try {
            AudioTrack t = track();
            t.play();
            // The play state is read back, so the result says whether playback really started.
            return t.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
        } catch (Exception e) {
            Logger2.log("AudioPlayer", "play: " + e);
            return false;
        }
    }

    public synchronized void write(byte[] data) {
        // In stream mode this blocks until all bytes are queued; if play was never called, the
        // track is built but not started.
        track().write(data, 0, data.length);
    }

    public synchronized boolean isPlaying() {
        // Does not build the track, so it is false before the first play or write.
        return track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * Drops what is queued and stops.
     */
    public synchronized void clear() {
        if (track != null) {
            // Pausing first lets flush drop the queued data; flush has no effect on a track that
            // is still playing.
            track.pause();
            track.flush();
            track.stop();
        }
    }
}

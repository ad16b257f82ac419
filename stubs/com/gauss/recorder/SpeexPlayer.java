package com.gauss.recorder;

import android.media.MediaPlayer;

/**
 * Stand-in for the Speex voice-file player: plays the file through Android's MediaPlayer and
 * tells the listener when it starts and finishes.
 */
public class SpeexPlayer {

    public interface PlayListener {
        void onStart();

        void onFinish();
    }

    private final String path;
    private PlayListener listener;
    private MediaPlayer player;

    public SpeexPlayer(String path) {
        this.path = path;
    }

    public void setPlayListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the file and returns when it finished; throws when it can't be played.
     */
    public void syncStartPlay() throws Exception {
        final Object done = new Object();
        final boolean[] finished = {false};
        player = new MediaPlayer();
        player.setDataSource(path);
        player.setOnCompletionListener(mp -> {
            synchronized (done) {
                finished[0] = true;
                done.notifyAll();
            }
        });
        player.prepare();
        player.start();
        if (listener != null) {
            listener.onStart();
        }
        synchronized (done) {
            long end = System.currentTimeMillis() + Math.max(player.getDuration(), 0) + 5000L;
            while (!finished[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void stopPlay() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}

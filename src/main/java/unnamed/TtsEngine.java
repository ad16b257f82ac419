/*
 * Lazily creates one TextToSpeech and records in ready whether its init listener reported success.
 * It only speaks while ready, and release shuts the engine down so the next init starts over.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * The xfYun/offline prompt engine, on Android's TextToSpeech: ready once it initialised, speaks
 * queued prompts, and tidies prompt text (line breaks become pauses).
 */
public class TtsEngine {

    private static final TtsEngine INSTANCE = new TtsEngine();

    public TextToSpeech tts;
    /**
     * volatile because the init listener sets it while speak and isReady read it without a lock.
     */
    public volatile boolean ready;

    public static TtsEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, final TtsResultCallback callback) {
        // A second init does not create another engine. It reports code 0 "inited" when ready,
        // otherwise -1 "initializing".
        if (tts != null) {
            if (callback != null) {
                callback.onResult(ready, ready ? 0 : -1, ready ? "inited" : "initializing");
            }
            return;
        }
        tts = new TextToSpeech(context, status -> {
            // Only TextToSpeech.SUCCESS counts; the raw status goes to the callback as its code.
            ready = status == TextToSpeech.SUCCESS;
            if (callback != null) {
                callback.onResult(ready, status, ready ? "success" : "init fail");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void speak(String text) {
        if (ready) {
            // QUEUE_ADD appends after whatever is playing, and a nanoTime utterance id keeps ids
            // distinct. Text given before the engine is ready is dropped.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.nanoTime()));
        }
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * 1 while speaking, else 0.
     */
    public int getPlayState() {
        return tts != null && tts.isSpeaking() ? 1 : 0;
    }

    public String processText(String text) {
        if (text == null) {
            return null;
        }
        // "\r\n" is replaced first so it becomes one comma, not two: " go\r\nleft\n" gives
        // "go,left,". trim strips only whitespace, not the trailing comma.
        return text.replace("\r\n", ",").replace('\n', ',').replace('\r', ',').trim();
    }

    public synchronized void release() {
        if (tts != null) {
            // Clearing tts lets the next init build a new engine, and ready is reset even when no
            // engine existed.
            tts.shutdown();
            tts = null;
        }
        ready = false;
    }
}

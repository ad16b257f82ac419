/*
 * Runs text-to-speech and sound-file playback through one shared instance. playSound checks call
 * state and priority, normalizes the text through TtsEngine, records it in pendingQueue and
 * submits a task that calls speakInternal. speakInternal gets audio focus and routing, waits while
 * paused, then does one of three things: it skips an end marker, plays a Speex file, or speaks
 * through the runtime. Each result is reported as a code to every registered PlayCallback. A
 * phone-state listener, registered when the executor is first created, stops speech when a call
 * rings or connects. The queue and the listener set each use their own monitor, and pausing uses
 * lock and resumeCondition.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.gauss.recorder.SpeexPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach one instance through getInstance; the constructor is public, so further instances
 * can still be made.
 */
public class TtsSoundManager {
    public static final String logTag = "c21";
    /**
     * As an unassigned static int it starts at 0; speak passes it as the request priority, and new
     * instances copy it into their priority threshold.
     */
    public static int defaultPriority;
    public PhoneStateListener phoneStateListener;
    public static TelephonyManager telephonyManager = null;
    /**
     * Set by the phone-state listener and only logged in playSound; the call check there reads the
     * TelephonyManager call state directly.
     */
    public boolean callActive;
    /**
     * When false, playSound rejects every request while the call state is not idle; when true,
     * speech may go on during a call.
     */
    public boolean ttsDuringCall = false;

    // Result codes passed to PlayCallback
    private static final int RESULT_FINISHED = 30001;
    private static final int RESULT_FAILED = 30002;

    /**
     * While true, speakInternal blocks before playing its item; whoever clears it must signal
     * resumeCondition while holding lock, or the waiting task stays blocked.
     */
    public boolean paused;
    public final Lock lock = new ReentrantLock();
    public final Condition resumeCondition = lock.newCondition();
    /**
     * When set, the next speakInternal call runs resetAudioMode, which clears it only after
     * switching the mode.
     */
    public boolean audioModeChanged = false;
    /**
     * Cleared after every accepted playSound call, so it affects at most one request made during a
     * call.
     */
    public boolean interruptPending = false;

    /**
     * Minimum priority a playSound request needs; a lower one is reported failed and dropped.
     */
    public int priority = defaultPriority;
    /**
     * Holds processed texts from submission until their playback path removes them; stopSpeaking
     * reports whatever is left as failed and clears it.
     */
    public final Queue<String> pendingQueue = new LinkedList<String>();
    /**
     * Being a set, adding the same callback twice registers it once.
     */
    public final Set<PlayCallback> listeners = new CopyOnWriteArraySet<PlayCallback>();
    /**
     * Created on the first accepted playSound call and never replaced in this class.
     */
    public SerialExecutor executor;

    /**
     * Only appears in a log message.
     */
    public boolean ttsBusy;
    /**
     * Held weakly, so a callback that has been collected is skipped rather than kept alive by this
     * manager.
     */
    public WeakReference<CallStateCallback> callStateRef;

    public interface CallStateCallback {
        void onCallState(int phoneState);
    }

    public synchronized void speak(String text) {
        playSound(text, defaultPriority);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Invoked by speakInternal just before each item plays, not after it ends.
     */
    public OnFinishListener finishListener;

    /**
     * The JVM initializes this holder class on first access, so the instance is built when
     * getInstance is first called, not when the outer class loads.
     */
    public static class InstanceHolder {
        public static TtsSoundManager instance = new TtsSoundManager();

        public static TtsSoundManager getInstance() {
            return instance;
        }
    }

    public static TtsSoundManager getInstance() {
        return TtsSoundManager.InstanceHolder.getInstance();
    }

    public TtsSoundManager() {
        isMixedMusicMode();
    }

    /**
     * Reads the flag from the runtime configuration and treats an absent key as true.
     */
    public static boolean isMixedMusicMode() {
        return getConfig().getBoolean("TTSMixedMusicMode", true);
    }

    public void addListener(PlayCallback listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void addListeners(Set<PlayCallback> listeners) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        synchronized (this.listeners) {
            this.listeners.addAll(listeners);
        }
    }

    public Set<PlayCallback> getListeners() {
        return listeners;
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Every code except RESULT_FINISHED also posts a generic error message to the event reporter,
     * if there is one. Callbacks run while the set's monitor is held, so a callback that calls
     * addListener or clearListeners from another thread would block until delivery ends.
     */
    public final void notifyListeners(String text, int code) {
        EventReporter eventReporter = AppRuntime.getInstance().getEventReporter();
        if (eventReporter != null && code != RESULT_FINISHED) {
            try {
                JSONObject json = new JSONObject();
                json.put("action", "playXfTTSError");
                eventReporter.postMessage(json.toString());
            } catch (JSONException e) {
            }
        }
        synchronized (listeners) {
            for (PlayCallback listener : listeners) {
                if (listener != null) {
                    listener.onPlayResult(text, code);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The listener is built inside a main-thread post because PhoneStateListener's no-argument
     * constructor takes the current thread's Looper, and an executor thread may not have one. If
     * no Context is available the listener is never created, and playSound does not try again.
     */
    public final void registerPhoneStateListener() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context ctx = getContext();
                if (ctx == null) {
                    return;
                }
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        super.onCallStateChanged(state, incomingNumber);
                        CallStateCallback cb =
                                callStateRef != null ? callStateRef.get() : null;
                        Logger5.debug(logTag, "phoneState " + state);
                        // RINGING and OFFHOOK both count as an active call. The callback is told
                        // first, then stopSpeaking clears the queue and the engine.
                        switch (state) {
                            case TelephonyManager.CALL_STATE_RINGING:
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                if (cb != null) {
                                    cb.onCallState(state);
                                }
                                callActive = true;
                                stopSpeaking();
                                // Runs only on API 26 and up and only when speech during calls is
                                // allowed.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ttsDuringCall) {
                                    AppRuntime.getInstance().stopAudioSession();
                                    AppRuntime.getInstance().requestAudioFocus(null);
                                }
                                Map<String, String> params = new HashMap<>();
                                // The event label tells ringing apart from an outgoing or answered
                                // call.
                                params.put("action",
                                        state == TelephonyManager.CALL_STATE_RINGING ?
                                                "\u7535\u8bdd\u8fdb\u6765" : "\u62e8\u6253\u7535\u8bdd");
                                forwardEvent(params);
                                break;
                            case TelephonyManager.CALL_STATE_IDLE:
                                if (cb != null) {
                                    cb.onCallState(state);
                                }
                                callActive = false;
                                Map<String, String> params2 = new HashMap<>();
                                params2.put("action", "\u6302\u65ad\u7535\u8bdd");
                                forwardEvent(params2);
                                break;
                            // Any state other than the three handled ones just clears callActive.
                            default:
                                callActive = false;
                                break;
                        }
                    }
                };
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        });
    }

    private void forwardEvent(Map<String, String> params) {
        sendToUi(params);
    }

    /**
     * Cancels submitted tasks first, so a queued task cannot start after its text has been
     * reported failed. Each text still in the queue is then reported failed with the queue's
     * monitor held. The engine is stopped only if it reports ready.
     */
    public void stopSpeaking() {
        if (executor != null) {
            executor.cancelAll();
        }
        synchronized (pendingQueue) {
            for (String text : pendingQueue) {
                notifyListeners(text, RESULT_FAILED);
            }
            pendingQueue.clear();
        }
        if (TtsEngine.getInstance().isReady()) {
            TtsEngine.getInstance().stop();
        }
    }

    /**
     * ttsIsSpeaking ? busy : ttsIsSpeaking yields the executor's busy flag in every case. For
     * example, with play state 1 and an idle executor it returns false, so the engine play state
     * only feeds the log line.
     */
    public synchronized boolean isSpeaking() {
        int jniIsPlaying = TtsEngine.getInstance().getPlayState();
        boolean singleThreadExecutorBusy = executor == null ? false : executor.isBusy();
        boolean ttsIsSpeaking = jniIsPlaying == 1 ||
                singleThreadExecutorBusy;
        logSound("TTS\u6b63\u5728\u64ad\u62a5 -> JniIsPlaying: " +
                jniIsPlaying + ", "
                + (executor == null ? "singleThreadExecutor = null" :
                singleThreadExecutorBusy));
        return ttsIsSpeaking ? singleThreadExecutorBusy : ttsIsSpeaking;
    }

    public final void logSound(String msg) {
        EventReporter eventHandler = AppRuntime.getInstance().getEventReporter();
        if (eventHandler != null) {
            eventHandler.log("PlaySoundUtils:" + msg);
        }
    }

    /**
     * Queues text for playback. Requests below the current priority are rejected.
     *
     * @param text     text to speak
     * @param priority priority of this request
     */
    public synchronized void playSound(final String text, int priority) {
        logSound("playSound    " + text);
        // The TelephonyManager is fetched once and cached in the static field; it is fetched again
        // on later calls only while the lookup keeps returning null.
        if (telephonyManager == null) {
            telephonyManager =
                    (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        // A non-idle call with ttsDuringCall false rejects the request before it is queued.
        if (telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE && !ttsDuringCall) {
            logSound("playSound->error status1: " +
                    callActive + ", " + ttsDuringCall);
            notifyListeners(text, RESULT_FAILED);
            return;
        }

        String finalText = text;
        boolean retry = false;
        // During a call with an interrupt pending, play a short placeholder first and retry the text afterwards
        if (telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE && ttsDuringCall) {
            // The caller's text is reported failed right away; finalText becomes the placeholder,
            // and the original is queued again below through the retry task.
            if (interruptPending) {
                finalText = ",,,,";
                notifyListeners(text, RESULT_FAILED);
                retry = true;
            }
        }

        // For example, with this.priority at 5 a request at 3 is reported failed (under finalText,
        // which may be the placeholder) and dropped, while 5 or more goes on.
        if (priority < this.priority) {
            notifyListeners(finalText, RESULT_FAILED);
            logSound("playSound->error status2: " +
                    ttsBusy);
            return;
        }

        // An empty text goes only to ErrorReporter; no PlayCallback is told about it.
        if (TextUtils.isEmpty(finalText)) {
            ErrorReporter.report("P0009",
                    "E003", "12");
            return;
        }

        // The queue and speakInternal both use the processed form, so queue removal matches only
        // that string.
        final String processed = TtsEngine.getInstance().processText(finalText);
        synchronized (pendingQueue) {
            pendingQueue.add(processed);
        }

        // The phone-state listener is registered only on this path, together with creating the
        // executor.
        if (executor == null) {
            executor = new SerialExecutor(1);
            registerPhoneStateListener();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                forwardSpeak(processed);
                // If processing changed the text, listeners get RESULT_FAILED under the caller's
                // original string, while the processed string gets its own result from
                // speakInternal.
                if (!text.equals(processed)) {
                    forwardNotify(text, RESULT_FAILED);
                }
            }
        });
        interruptPending = false;
        if (retry) {
            // Submitted after the placeholder task, so it runs once the placeholder is done and
            // then waits 500 ms before speaking the original text.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt during this sleep, for example when stopSpeaking cancels
                        // the tasks, leads to the catch below, which reports the original text
                        // failed.
                        Thread.sleep(500);
                        String text2 = TtsEngine.getInstance().processText(text);
                        synchronized (pendingQueue) {
                            pendingQueue.add(text2);
                        }
                        speakInternal(text2);
                        if (!text.equals(text2)) {
                            forwardNotify(text, RESULT_FAILED);
                        }
                    } catch (final InterruptedException e) {
                        forwardNotify(text, RESULT_FAILED);
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "playTTS");
                        params.put("value", text);
                        params.put("value1", Log.getStackTraceString(e));
                        forwardEvent(params);
                        try {
                            JSONObject json = new JSONObject();
                            json.put("msg", Log.getStackTraceString(e));
                            json.put("text", text);
                            forwardReport("playTTSError", json.toString());
                        } catch (final JSONException e3) {
                        }
                    }
                }
            });
        }


    }

    /**
     * Results are reported under the file path, but the queue entry is removed by text, which is
     * the full marker string that was queued.
     */
    public final void playSoundFile(final String path, final String text) {
        try {
            final SpeexPlayer player = new SpeexPlayer(path);
            player.setPlayListener(new SpeexPlayer.PlayListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // The player is stopped before reporting, so listeners see the result only
                    // after playback resources are released.
                    stopPlayer(player);
                    forwardNotify(path, RESULT_FINISHED);
                    synchronized (pendingQueue) {
                        pendingQueue.remove(text);
                    }
                }
            });
            // A file that can't be played is reported failed by its path, and its marker leaves
            // the queue.
            player.syncStartPlay();
        } catch (final Exception e) {
            forwardNotify(path, RESULT_FAILED);
            synchronized (pendingQueue) {
                pendingQueue.remove(text);
            }
        }
    }

    public final void stopPlayer(SpeexPlayer player) {
        if (player != null) {
            player.stopPlay();
        }
    }

    /**
     * Runs on the executor for each queued item. The finally block always restores the audio
     * route, even when an early step throws.
     */
    public final void speakInternal(final String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                notifyListeners(text, RESULT_FAILED);
                return;
            }

            // Focus is requested unless the runtime already reports focus state 2.
            if (AppRuntime.getInstance().getAudioFocusState() != 2) {
                AppRuntime.getInstance().requestAudioFocus(null);
            }

            initAudioRoute();

            if (finishListener != null) finishListener.onFinish();

            // Block while playback is paused
            while (paused) {
                // Spurious wakeups are handled by the outer loop, which checks paused again after
                // each await returns.
                Logger5.debug(logTag, "pause");
                lock.lock();
                try {
                    // Checked again under the lock, so a resume that came after the check above is
                    // not missed.
                    if (paused) resumeCondition.await();
                } finally {
                    lock.unlock();
                }
            }
            // The mode is switched after any pause, so a change flagged while paused is applied
            // before the next item plays.
            if (audioModeChanged) {
                resetAudioMode();
            }

            // The end marker is removed and the thread sleeps 300 ms; nothing plays and no
            // callback is told.
            if ("SOUND_NAVI_END".equalsIgnoreCase(text)) {
                synchronized (pendingQueue) {
                    pendingQueue.remove(text);
                }
                Thread.sleep(300);
                return;
            } else if (text.startsWith(">>CustomizedSound:")) {
                // Every occurrence of the prefix is removed; for example
                // ">>CustomizedSound:/s/a.spx" becomes "/s/a.spx".
                String file = text.replace(">>CustomizedSound:", "");
                Logger5.debug(logTag, "playSoundFile " + file);
                playSoundFile(file, text);
            } else if (TtsEngine.getInstance().isReady()) {
                Logger5.debug(logTag, "TTS_Txt_Ex " + text);

                AppRuntime.getInstance().speakText(getContext(), text);

                // The finished result is posted to the main thread, so listeners may get it after
                // onSpeakFinished and after the queue removal below.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        forwardNotify(text, RESULT_FINISHED);
                    }
                });

                AppRuntime.getInstance().onSpeakFinished();

                synchronized (pendingQueue) {
                    pendingQueue.remove(text);
                }
            }
        } catch (final Exception e) {
            // Any exception, including InterruptedException from the pause wait or the sleep,
            // reports the item failed, sends a UI event and files a report. Only the JSONException
            // from building that report is ignored.
            notifyListeners(text, RESULT_FAILED);
            Map<String, String> params = new HashMap<>();
            params.put("action", "playTTS");
            params.put("value", text);
            params.put("value1", Log.getStackTraceString(e));
            sendToUi(params);
            try {
                JSONObject json = new JSONObject();
                json.put("msg", Log.getStackTraceString(e));
                json.put("text", text);
                reportEvent("playTTSError", json.toString());
            } catch (final JSONException e2) {
            }
        } finally {
            resetAudioRoute();
        }
    }

    public final Context getContext() {
        return AppRuntime.getInstance().getContext();
    }

    public static ConfigStore getConfig() {
        return AppRuntime.getInstance().getConfig();
    }

    private void forwardNotify(String text, int code) {
        notifyListeners(text, code);
    }

    private void forwardReport(String action, String value) {
        reportEvent(action, value);
    }

    public final void sendToUi(Map<String, String> params) {
        EventReporter eventHandler = AppRuntime.getInstance().getEventReporter();
        if (eventHandler != null)
            eventHandler.sendEvent(params);
    }

    public final void reportEvent(String action, String value) {
        EventReporter eventHandler = AppRuntime.getInstance().getEventReporter();
        if (eventHandler != null)
            eventHandler.report(action, value);
    }

    private void forwardSpeak(final String finalText) {
        speakInternal(finalText);
    }

    /**
     * True only when an AudioManager exists and its current mode differs from originMode.
     */
    public final synchronized boolean isAudioModeChanged(int originMode, AudioManager audioManager) {
        return audioManager != null && originMode != audioManager.getMode();
    }

    /**
     * Does nothing unless a mode change was flagged, and skips the switch while music is active;
     * in both cases the flag stays set, so a later item tries again.
     */
    public final synchronized void resetAudioMode() {
        if (!audioModeChanged) {
            return;
        }
        AudioManager audioManager = (AudioManager)
                getContext().getSystemService(android.content.Context.AUDIO_SERVICE);
        if (audioManager != null && !audioManager.isMusicActive()) {
            try {
                int originMode = audioManager.getMode();

                // API 14 to 20 use MODE_IN_CALL, and API 21 and up use MODE_IN_COMMUNICATION.
                // Below 14 no mode is set, but the flag is still cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);

                    // The speakerphone comes on if the device was already in the target mode, or
                    // if setMode actually changed the mode from the original.
                    if (originMode == AudioManager.MODE_IN_CALL ||
                            isAudioModeChanged(originMode, audioManager)) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

                    if (originMode == AudioManager.MODE_IN_COMMUNICATION ||
                            isAudioModeChanged(originMode, audioManager)) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                }
                // Reached only when no exception occurs; if setMode or setSpeakerphoneOn throws,
                // the flag stays set.
                audioModeChanged = false;
            } catch (final Exception e) {

            }
        }
    }

    public final void initAudioRoute() {
        AudioRouter.prepare(getContext(), false);
    }

    public final void resetAudioRoute() {
        AudioRouter.restore(getContext());
    }
}

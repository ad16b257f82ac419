package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages audio recording tasks, handles state callbacks,
 * transitions, and task lifecycle.
 */
public class AudioRecordManager implements AudioRecordService {

    /**
     * Singleton reached through getInstance. When MessageService is connected, requests become
     * RecordTask entries fed by messages. Otherwise they run locally on AudioServiceExecutor through a
     * single RecordSession.
     */
    public final AudioRecorder recorder;
    public final List<RecordTask> tasks;
    public RecordSession session;
    public ServiceCallback listener;
    public RecorderStateListener phoneCallListener = new RecorderStateListener();
    public final RecordTagRegistry tagRegistry = RecordTagRegistry.getInstance();

    public static AudioRecordManager instance;

    public AudioRecordManager() {
        // Registered before the recorder is created, so state callbacks may arrive at any time
        // from now on.
        tagRegistry.register(phoneCallListener);

        this.recorder = new AudioRecorder();
        tasks = new CopyOnWriteArrayList<>();
        AudioUtils.init();
        MessageService service = ServiceLocator.get(MessageService.class);
        // This callback is sticky and re-adds itself on rebind, so start and stop events keep
        // arriving after a reconnect.
        service.addCallback(new ServiceCallback() {
            @Override
            public void onRebind() {
                ServiceLocator.get(MessageService.class).addCallback(this);
            }

            @Override
            public void onMessage(Bundle bundle) {
                String event = bundle.getString("event");
                if ("record_start".equals(event)) {
                    stopSession(5);
                } else if ("record_stop".equals(event)) {
                    stopAllTasks(AudioRecordManager.this);
                }
            }

            @Override
            public boolean isSticky() {
                return true;
            }
        });
    }

    private void setRecorderMode(short mode) {
        recorder.setMode(mode);
    }

    public static void stopAllTasks(AudioRecordManager manager) {
        manager.stopAndClearTasks();
    }

    public static AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    private void resetRecorder() {
        recorder.reset();
    }

    private void setRecorderDuration(long duration) {
        recorder.setDuration(duration);
    }

    private void startRecordTask(RecordRequest task) {
        startRecording(task);
    }

    private void stopRecordTask(BaseEventSource task) {
        recorder.stopTask(task);
    }

    /**
     * Acts only when the id matches the running request. Release happens even if stop throws.
     */
    private void stopRecordById(long id) {
        RecordSession s = session;
        if (s != null) {
            RecordTaskInfo task = s.getRequest();
            if (task != null && task.getId() == id) {
                AudioRecorder recorder = s.getRecorder();
                try {
                    recorder.stop();
                } catch (ErrorCodeException e) {
                    Logger2.log("AudioService", "stopRecord: " + e.toString());
                }
                recorder.release();
                s.releaseSession();
            }
        }
    }

    /**
     * Same as stopRecordById but stops with reason 2, and only for a matching id.
     */
    private void cancelRecordById(long id) {
        RecordSession s = session;
        if (s != null) {
            RecordTaskInfo task = s.getRequest();
            if (task != null && task.getId() == id) {
                AudioRecorder recorder = s.getRecorder();
                try {
                    recorder.stopWithReason(2);
                } catch (ErrorCodeException e) {
                    Logger2.log("AudioService", "cancelRecord: " + e.toString());
                }
                recorder.release();
                s.releaseSession();
            }
        }
    }

    @Override
    public void reset() {
        AudioServiceExecutor.getInstance().execute(this::resetRecorder);
    }

    /**
     * The argument is used as a task id. A connected service stops that task; otherwise the local
     * session with that id is cancelled.
     */
    @Override
    public void setTimeoutMillis(long id) {
        MessageService service = ServiceLocator.get(MessageService.class);
        if (service.isConnected()) {
            getInstance().stopTaskById(id);
        } else {
            AudioServiceExecutor.getInstance().execute(() -> AudioRecordManager.this.cancelRecordById(id));
        }
    }

    /**
     * Clears the tag and drops the session even when none was running; the recorder is stopped
     * only when a session existed.
     */
    public final void stopRecording() {
        RecordTagRegistry.getInstance().removeTag("tag_record");
        RecordSession s = session;
        if (s != null) {
            try {
                recorder.stop();
            } catch (ErrorCodeException e) {
                Logger2.log("AudioService", "stopRecording: " + e.toString());
            }
        }
        session = null;
    }

    public final void stopAndClearTasks() {
        for (RecordTask task : tasks) {
            task.cancel();
        }
        tasks.clear();
        releaseListenerIfIdle();
    }

    /**
     * The task starts before the listener exists. Only one listener is shared by all tasks; later
     * calls just add the task.
     */
    public void addTask(RecordTask task) {
        tasks.add(task);
        task.start();

        if (listener != null) {
            return;
        }
        listener = new ServiceCallback() {
            @Override
            public void onRebind() {
                if (listener != null && !tasks.isEmpty()) {
                    MessageService service = ServiceLocator.get(MessageService.class);
                    // Re-registers only while tasks remain. It uses the same toString key that
                    // releaseListenerIfIdle removes by.
                    service.registerCallback(listener, listener.toString());
                }
            }

            @Override
            public void onMessage(Bundle bundle) {
                byte[] data = bundle.getByteArray("data");
                int length = bundle.getInt("length");
                // Every task receives every chunk; each decides what to do with it.
                for (RecordTask task : tasks) {
                    task.onData(data, length);
                }
            }

            @Override
            public boolean isSticky() {
                return true;
            }
        };
        MessageService service = ServiceLocator.get(MessageService.class);
        service.registerCallback(listener, listener.toString());
    }

    public final void beginTagRecording() {
        RecordTagRegistry.getInstance().setTag("tag_record", false);
        recorder.clearRecording();
        recorder.setState(4);
    }

    /**
     * Stops the current session with the given reason. If stopping throws, the error is delivered
     * to the request and the session released. On success the session is not released here.
     */
    public void stopSession(int reason) {
        RecordSession s = session;
        if (s != null) {
            AudioRecorder recorder = s.getRecorder();
            try {
                recorder.stopWithReason(reason);
                recorder.release();
            } catch (ErrorCodeException e) {
                s.onError(e);
                s.releaseSession();
            }
        }
    }

    @Override
    public void setDuration(long duration) {
        AudioServiceExecutor.getInstance().execute(() -> AudioRecordManager.this.setRecorderDuration(duration));
    }

    /**
     * Rules: nothing starts while a stop is pending. A new request must have strictly higher
     * priority than the running one, so equal priority is rejected. A winner first stops the
     * current session.
     */
    public final void startRecording(@NonNull RecordRequest task) {
        if (this.phoneCallListener.isStopPending()) {
            ErrorCodeException e = new ErrorCodeException(-11, "busy，in phone calling");

            Logger2.log("AudioService", e.toString());
            task.notifyError(e);
            return;
        }

        RecordSession s = session;
        if (s != null) {
            RecordRequest request = s.getRequest();
            if (task.getPriority() <= request.getPriority()) {
                ErrorCodeException e = new ErrorCodeException(-11, "busy，higher record task is running.");

                Logger2.log("AudioService", e.toString());
                task.notifyError(e);
                return;
            }
            stopSession(5);
        }

        AudioRecorder audioRecorder;
        try {
            audioRecorder = createEncoder(task);
        } catch (ErrorCodeException e) {
            task.notifyError(e);
            return;
        }

        // The session becomes the recorder's listener and is stored before prepare and start. A
        // failure there then goes through session.onError, which reports the error and releases the
        // session.
        RecordSession session = new RecordSession(task, audioRecorder);
        audioRecorder.setListener(session);
        this.session = session;
        beginTagRecording();
        try {
            audioRecorder.prepare();
            audioRecorder.start();
        } catch (ErrorCodeException e) {
            session.onError(e);
        }
    }

    /**
     * Returns the id at once; the recording starts asynchronously.
     */
    @Override
    public synchronized long startRecord(@NonNull RecordRequest task) {
        MessageService service = ServiceLocator.get(MessageService.class);
        if (service.isConnected()) {
            addTask(new PendingRecordTask(task));
        } else {
            AudioServiceExecutor.getInstance().execute(() -> AudioRecordManager.this.startRecordTask(task));
        }
        return task.getId();
    }

    /**
     * Cancels each task with the id. Removing inside the loop is allowed because the copy-on-write
     * iterator walks a snapshot.
     */
    public void removeTaskById(long id) {
        for (RecordTask task : tasks) {
            if (task.getId() == id) {
                task.cancel();
                tasks.remove(task);
            }
        }
        releaseListenerIfIdle();
    }

    /**
     * Like removeTaskById, but matching tasks are stopped rather than cancelled.
     */
    public void stopTaskById(long id) {
        for (RecordTask task : tasks) {
            if (task.getId() == id) {
                task.stop();
                tasks.remove(task);
            }
        }
        releaseListenerIfIdle();
    }

    @Override
    public long stopTask(BaseEventSource event) {
        AudioServiceExecutor.getInstance().execute(() -> this.stopRecordTask(event));
        return event.getId();
    }

    /**
     * Only encode type 1 (AMR at 8000 Hz) and output format 1 (a file) are accepted; anything else
     * throws code -10.
     */
    public final AudioRecorder createEncoder(@NonNull RecordRequest task) throws ErrorCodeException {
        AudioRecorder recorder = new AudioRecorder();
        // The recording carries who listens on the shared recorder, and its order.
        recorder.stateListeners.addAll(this.recorder.stateListeners);
        recorder.pcmConsumers.addAll(this.recorder.pcmConsumers);
        recorder.orderId = this.recorder.orderId;

        int encodeType = task.getEncodeType();
        if (encodeType == 1) {
            recorder.setProcessor(new AmrEncoder());
        } else {
            throw new ErrorCodeException(-10, "not support encodeType: " + task.getEncodeType());
        }
        recorder.setSampleRate(8000);

        int formatType = task.getOutputFormat();
        if (formatType == 1) {
            String path = task.getFilePath();
            if (TextUtils.isEmpty(path)) {
                // An empty path is derived from the id, e.g. id 42 gives
                // AudioUtils.toFileName("42") + ".amr".
                path = AudioUtils.toFileName(String.valueOf(task.getId())) + ".amr";
            }
            recorder.setWriter(new RecordFileSink(path));
        } else {
            throw new ErrorCodeException(-10, "not support output format: " + task.getOutputFormat());
        }
        return recorder;
    }

    /**
     * Removes matching tasks without notifying them.
     */
    public void dropTaskById(long id) {
        for (RecordTask task : tasks) {
            if (task.getId() == id) {
                tasks.remove(task);
            }
        }
        releaseListenerIfIdle();
    }

    @Override
    public void setMode(short mode) {
        AudioServiceExecutor.getInstance().execute(() -> AudioRecordManager.this.setRecorderMode(mode));
    }

    /**
     * The argument is a task id. A connected service cancels that task; otherwise the matching
     * local session is stopped.
     */
    @Override
    public synchronized void setLastUpdate(long id) {
        MessageService service = ServiceLocator.get(MessageService.class);
        if (service.isConnected()) {
            removeTaskById(id);
        } else {
            AudioServiceExecutor.getInstance().execute(() -> AudioRecordManager.this.stopRecordById(id));
        }
    }

    /**
     * Unregisters only once no task is left, so a shared listener outlives every task that still
     * needs data.
     */
    public final void releaseListenerIfIdle() {
        if (listener != null && tasks.isEmpty()) {
            MessageService service = ServiceLocator.get(MessageService.class);
            service.removeCallback(listener.toString());
            listener = null;
        }
    }

    public class RecordSession implements TaskListener {
        public RecordRequest request;
        public AudioRecorder recorder;
        /**
         * finished makes sure the request gets exactly one result or error; released makes sure
         * stopRecording runs once per session.
         */
        public AtomicBoolean finished = new AtomicBoolean(false);
        public AtomicBoolean released = new AtomicBoolean(false);

        public RecordSession(@NonNull RecordRequest request, @NonNull AudioRecorder recorder) {
            this.request = request;
            this.recorder = recorder;
        }

        /**
         * Posted from onStart only when the request's timeout is positive, and removed as soon as
         * data or an error arrives.
         */
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                try {
                    recorder.stopWithReason(1);
                    recorder.release();
                } catch (ErrorCodeException e) {
                    Logger2.log("AudioService", "stopRecord: " + e.toString());
                }
            }
        };

        @Override
        public void onError(ErrorCodeException error) {
            AudioServiceExecutor.getInstance().removeCallbacks(timeoutTask);
            AudioServiceExecutor.getInstance().execute(() -> RecordSession.this.finishWithError(error));
        }

        @Override
        public void onComplete(RecordResult data) {
            AudioServiceExecutor.getInstance().removeCallbacks(timeoutTask);

            AudioServiceExecutor.getInstance().execute(() -> RecordSession.this.finishWithResult(data));
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onStart() {
            long timeout = request.getTimeoutMillis();
            if (timeout > 0) {
                AudioServiceExecutor.getInstance().postDelayed(timeoutTask, timeout);
            }
            AudioServiceExecutor.getInstance().execute(() -> RecordSession.this.notifyStarted());
        }

        private void finishWithError(ErrorCodeException error) {
            if (finished.get()) {
                return;
            }
            finished.set(true);
            request.notifyError(error);
            releaseSession();
        }

        private void finishWithResult(RecordResult result) {
            if (finished.get()) {
                return;
            }

            finished.set(true);
            // Status 2 is reported as a cancel. A null result still goes to onResult.
            if (result != null && result.getStatus() == 2) {
                request.onCancel();
            } else {
                request.onResult(result);
            }

            releaseSession();
        }

        private void notifyStarted() {
            request.onStart();
        }

        public void releaseSession() {
            if (released.get()) {
                return;
            }
            released.set(true);
            // A session preempted by a newer one leaves the newer one in place.
            if (session == this) {
                stopRecordingOf(AudioRecordManager.this);
            }
        }

        public AudioRecorder getRecorder() {
            return recorder;
        }

        public RecordRequest getRequest() {
            return request;
        }

    }

    public class RecorderStateListener implements RecordTagRegistry.RecorderStateCallback {

        /**
         * stopPending makes startRecording reject requests until handleStop clears it.
         */
        public AtomicBoolean startPending = new AtomicBoolean(false);
        public AtomicBoolean stopPending = new AtomicBoolean(false);

        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case 1:
                    AudioServiceExecutor.getInstance().execute(this::handleResume);
                    break;
                case -1:
                case 2:
                    AudioServiceExecutor.getInstance().execute(this::handleStart);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int error, String instanceId) {
            switch (error) {
                case 1:
                case 2:
                    AudioServiceExecutor.getInstance().execute(this::handleStopRequest);
                    break;
                case 0:
                    AudioServiceExecutor.getInstance().execute(this::handleStop);
                    break;
                default:
                    break;
            }
        }

        public boolean isStopPending() {
            return stopPending.get();
        }

        private void handleStart() {
            startPending.set(true);
            restartRecorder();
        }

        /**
         * Acts only after a stop request. It clears both pending flags and stops the shared
         * recorder.
         */
        private void handleStop() {
            if (stopPending.get()) {
                startPending.set(false);
                releaseRecorderNow();
                stopPending.set(false);
            }
        }

        private void handleResume() {
            if (startPending.get()) {
                startPending.set(false);
                releaseRecorder();
            }
        }

        private void handleStopRequest() {
            stopPending.set(true);
            beginStopRecording();
        }

        public final void releaseRecorderNow() {
            try {
                AudioRecordManager.getRecorder(AudioRecordManager.this).stop();
            } catch (ErrorCodeException e) {
                Logger2.log("AudioService", "releaseRecorderNow: " + e.toString());
            }
        }

        public final void releaseRecorder() {
            try {
                AudioRecordManager.getRecorder(AudioRecordManager.this).stop();
            } catch (ErrorCodeException e) {
                Logger2.log("AudioService", "releaseRecorder: " + e.toString());
            }
        }

        /**
         * Order: clear the shared recorder, set its state, then stop the running session with
         * reason 4.
         */
        public final void restartRecorder() {
            AudioRecordManager.getRecorder(AudioRecordManager.this).clearRecording();
            AudioRecordManager.getRecorder(AudioRecordManager.this).setState(3);
            AudioRecordManager.this.stopSession(4);
        }

        /**
         * Same order as restartRecorder, with state 2 and stop reason 3.
         */
        public final void beginStopRecording() {
            AudioRecordManager.getRecorder(AudioRecordManager.this).clearRecording();
            AudioRecordManager.getRecorder(AudioRecordManager.this).setState(2);
            AudioRecordManager.this.stopSession(3);
        }

    }

    public static AudioRecorder getRecorder(AudioRecordManager manager) {
        return manager.recorder;
    }

    public static ServiceCallback getListener(AudioRecordManager manager) {
        return manager.listener;
    }

    public static void stopRecordingOf(AudioRecordManager manager) {
        manager.stopRecording();
    }

    public static List getTasks(AudioRecordManager manager) {
        return manager.tasks;
    }


}

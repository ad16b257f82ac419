/*
 * Every public method locks the task. The running flag is set only after the sink opens, and it
 * gates onData, stop and cancel, so each acts only after a successful start() and at most once.
 * Commands reach the record process through MessageService as a Bundle that holds the event name
 * and the request id.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * A request recorded by the record process: start() asks it to record, the encoded chunks it
 * sends are written to the request's file (or the default name), stop() finishes the file and
 * hands the result to the request, cancel() drops the file.
 */
public class PendingRecordTask implements RecordTask {

    public final RecordRequest request;
    public RecordFileSink sink;
    public boolean running;

    public PendingRecordTask(RecordRequest request) {
        this.request = request;
    }

    @Override
    public long getId() {
        return request.getId();
    }

    private void command(String event) {
        Bundle command = new Bundle();
        command.putString("event", event);
        command.putLong("id", getId());
        ServiceLocator.get(MessageService.class).send(command);
    }

    @Override
    public synchronized void start() {
        String path = request.getFilePath();
        // With no path given, the file is named after the request id; e.g. id 42 becomes
        // AudioUtils.toFileName("42") plus ".amr".
        if (TextUtils.isEmpty(path)) {
            path = AudioUtils.toFileName(String.valueOf(getId())) + ".amr";
        }
        sink = new RecordFileSink(path);
        try {
            sink.open();
        } catch (IOException e) {
            // On an open failure the task stays not running and no record_start is sent, so later
            // stop or cancel calls do nothing.
            request.notifyError(new ErrorCodeException(-9, "output open error: " + e.getMessage()));
            return;
        }
        running = true;
        command("record_start");
        request.onStart();
    }

    @Override
    public synchronized void onData(byte[] data, int length) {
        if (!running || data == null) {
            return;
        }
        try {
            // Math.min keeps a length larger than the array from overrunning it; write errors are
            // only logged, so recording carries on.
            sink.write(data, Math.min(length, data.length));
        } catch (IOException e) {
            Logger2.log("AudioService", "write error: " + e.getMessage());
        }
    }

    @Override
    public synchronized void stop() {
        if (!running) {
            return;
        }
        // Cleared first, so a second stop, or a cancel after stop, returns early.
        running = false;
        command("record_stop");
        sink.close();
        RecordResult result = sink.getResult();
        result.setStopReason(0);
        request.onResult(result);
    }

    @Override
    public synchronized void cancel() {
        if (!running) {
            return;
        }
        running = false;
        command("record_stop");
        sink.close();
        // The file is deleted only after the sink closes, and the request hears onCancel instead
        // of a result.
        new File(sink.path).delete();
        request.onCancel();
    }
}

/*
 * Describes one bundle to fetch and runs its download. The constructor reads the JSON fields and
 * sets cached when a file with a matching md5 is already at the local path. startDownload and
 * startTask mark the task RUNNING and queue run on one shared daemon thread, so downloads never
 * overlap. run writes into a temp directory under the cache dir, checks the md5, moves the file to
 * getLocalPath and reports through the callback. cancel may be called from any thread: it sets a
 * volatile flag and cancels the call in flight.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One hot-update bundle to fetch, read from its JSON: bundleName, fileName (the task id), url,
 * md5, mode, type and size. A bundle lands in HotUpdateStore's bundle directory under its file
 * name. Downloads run one after another on a worker thread; startDownload fetches the whole file,
 * startTask resumes a partial file kept from an earlier try.
 */
public class DownloadTask {

    /** status values, the same as the break-point states of BreakInfo */
    public static final int WAITING = 0;
    public static final int RUNNING = 1;
    public static final int DONE = 2;
    public static final int STOPPED = 3;
    public static final int SKIPPED = 4;
    public static final int FAILED = -1;

    public static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * One thread runs queued tasks in order; as a daemon it does not keep the process from
     * exiting.
     */
    public static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "hot-update-download");
        thread.setDaemon(true);
        return thread;
    });

    public final Context context;
    public final String json;
    public String bundleName = "";
    public String taskId = "";
    public String url = "";
    public String md5 = "";
    public String mode = "";
    public int type;
    public long size;
    /**
     * Volatile because run changes it on the worker thread while other threads read it.
     */
    public volatile int status = WAITING;
    /** The bundle is already in place with its md5, so there is nothing to fetch. */
    public boolean cached;
    public volatile boolean cancelled;
    /**
     * The call in flight: fetch sets it and clears it when the call ends, so cancel can abort it
     * from another thread.
     */
    private volatile Call call;

    /**
     * Unreadable JSON leaves the fields empty, so the task is not valid. With force the bundle is
     * fetched even when it is already in place.
     */
    public DownloadTask(Context context, String json, boolean force) {
        this.context = context;
        this.json = json;
        try {
            JSONObject obj = new JSONObject(json);
            bundleName = obj.optString("bundleName");
            taskId = obj.optString("fileName");
            url = obj.optString("url");
            md5 = obj.optString("md5");
            mode = obj.optString("mode");
            type = obj.optInt("type");
            size = obj.optLong("size");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        // Checked once at construction. The task is cached when a file is at the local path and
        // md5 is empty or equals FileDigest of that file, ignoring case. A later change to the
        // file does not update cached.
        cached = !force && isValid() && matchesMd5(new File(getLocalPath()));
    }

    /**
     * A task restored from saved state; null when the text is no JSON object.
     */
    public static DownloadTask parse(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Parsed only as a test, since the constructor would log and swallow the error and
            // return an empty, invalid task.
            new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        return new DownloadTask(context, json, false);
    }

    public String getLocalPath() {
        if (TextUtils.isEmpty(taskId)) {
            // Without a task id there is no path; the constructor's check never gets here, because
            // isValid needs a task id.
            return "";
        }
        return new File(HotUpdateStore.getInstance().getBundleDir(), taskId).getPath();
    }

    /** It names a file and where to fetch it. */
    public boolean isValid() {
        return !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(url);
    }

    /** Valid and not already in place. */
    public boolean isAllowed() {
        return isValid() && !cached;
    }

    /**
     * Stops the task: a waiting one stops when its turn comes, a running one at once.
     */
    public void cancel() {
        cancelled = true;
        // Read into a local once, since fetch may set call to null between the check and the
        // cancel.
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    /**
     * Fetches the whole file, then reports success or failure and finished (or stopped once
     * cancelled).
     */
    public void startDownload(DownloadCallback callback) {
        status = RUNNING;
        // Full and resumable downloads keep their partial files in different cache subdirectories,
        // so the two modes never share a partial file of the same task id.
        WORKER.execute(() -> run(callback, null, new File(context.getCacheDir(), "ajx_diff_tmp")));
    }

    /**
     * Like startDownload, resuming the partial file of an earlier try, with start and progress
     * reports.
     */
    public void startTask(TaskCallback callback) {
        status = RUNNING;
        // The callback also serves as the progress listener, and a non-null listener is what makes
        // fetch resume a partial file and report progress.
        WORKER.execute(() -> run(callback, callback, new File(context.getCacheDir(), "ajx_cp_diff_tmp")));
    }

    private void run(DownloadCallback callback, TaskCallback progress, File tmpDir) {
        // A task cancelled while it waited in the queue reports only stopped and gets no finished
        // call.
        if (cancelled) {
            status = STOPPED;
            callback.onDownloadStopped(this);
            return;
        }
        try {
            File part = new File(tmpDir, taskId);
            fetch(part, progress);
            // An empty md5 skips the check; a mismatch deletes the partial file, so the next
            // resumed try starts from byte 0.
            if (!TextUtils.isEmpty(md5) && !matchesMd5(part)) {
                part.delete();
                throw new IOException("md5 mismatch for " + taskId);
            }
            File target = new File(getLocalPath());
            // The old bundle is deleted first so that the rename can take its place; a failed
            // rename ends as FAILED and leaves the partial file where it is.
            target.getParentFile().mkdirs();
            target.delete();
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            status = DONE;
            callback.onDownloadSuccess(this);
        } catch (IOException e) {
            // The flag, not the kind of exception, tells a cancel from a real failure; the early
            // return makes stopped replace both failed and finished.
            if (cancelled) {
                status = STOPPED;
                callback.onDownloadStopped(this);
                return;
            }
            ErrorLogger.log(e);
            status = FAILED;
            callback.onDownloadFailed(this);
        }
        // Reached after success or failure only; both stopped paths return earlier.
        callback.onDownloadFinished(this);
    }

    /**
     * With a progress callback a partial file is resumed through a Range request; a server that
     * answers 200 instead of 206 sends the whole file again.
     */
    private void fetch(File part, TaskCallback progress) throws IOException {
        part.getParentFile().mkdirs();
        // Only startTask passes progress, so only it resumes; startDownload always writes from
        // byte 0.
        long have = progress != null && part.isFile() ? part.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            // With 4096 bytes on disk the header is "bytes=4096-", which asks for the rest of the
            // file.
            request.header("Range", "bytes=" + have + "-");
        }
        call = CLIENT.newCall(request.build());
        // Covers a cancel that came after the check in run but before call was set, when cancel
        // could not reach the call.
        if (cancelled) {
            call.cancel();
        }
        try (Response response = call.execute()) {
            // Any non-2xx answer fails the try, including 416 for a range past the end of the
            // file.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // Appends only on 206; a 200 carries the whole file, so the partial file is
            // overwritten from the start.
            boolean append = have > 0 && response.code() == 206;
            if (!append) {
                have = 0;
            }
            ResponseBody body = response.body();
            // With 4096 bytes kept and a 206 of 6000 bytes, total is 10096; an unknown length is
            // -1, which gives have - 1.
            long total = have + body.contentLength();
            if (progress != null) {
                progress.onDownloadStart(this, total);
            }
            long written = have;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part, append)) {
                // Progress is reported after each write of up to 8 KB and counts the bytes already
                // kept.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (progress != null) {
                        progress.onDownloadProgress(this, written, total);
                    }
                }
            }
        } finally {
            // Cleared on every exit, so a later cancel does not reach a call that has ended.
            call = null;
        }
    }

    private boolean matchesMd5(File file) {
        if (!file.isFile()) {
            return false;
        }
        // An empty md5 counts as a match for any existing file.
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        // The comparison ignores case, so upper- and lower-case md5 strings both match.
        return md5.equalsIgnoreCase(FileDigest.compute(file));
    }

    /**
     * The JSON the task was read from, so saved state can restore it.
     */
    @Override
    public String toString() {
        // parse(context, toString()) rebuilds a task from the same fields, with force false.
        return json;
    }

    /**
     * The outcome of a download; finished follows either outcome, stopped replaces both when the
     * task was cancelled.
     */
    public interface DownloadCallback {
        void onDownloadSuccess(DownloadTask task);

        void onDownloadFailed(DownloadTask task);

        /**
         * The empty defaults let a callback leave out finished and stopped.
         */
        default void onDownloadFinished(DownloadTask task) {
        }

        default void onDownloadStopped(DownloadTask task) {
        }
    }

    /**
     * Also told the size when the download starts and the bytes written as they come.
     */
    public interface TaskCallback extends DownloadCallback {
        void onDownloadStart(DownloadTask task, long length);

        void onDownloadProgress(DownloadTask task, long written, long total);
    }
}

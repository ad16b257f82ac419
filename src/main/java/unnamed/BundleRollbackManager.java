/*
 * Downloads a batch of bundle tasks one at a time, then records the batch and reports it through
 * HotUpdateStore. enqueueBundles sorts the input list. Cached tasks get status 4 and are only
 * recorded, while allowed non-cached tasks are recorded and also queued. Each download's callback
 * logs its outcome and starts the next queued task; once the queue is empty, the store is flushed
 * and sendReport runs. The running flag makes a second batch be ignored while one is in flight,
 * and processedBundles is shared by every step until the next batch clears it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleRollbackManager {

    /**
     * Tasks waiting to download, in input order; startNext polls from the head, so downloads run
     * strictly one after another.
     */
    public volatile Deque<DownloadTask> pendingBundles = new ArrayDeque<DownloadTask>();

    /**
     * Every kept task of the current batch, cached or queued; saveRecords reads it and it is
     * handed to the store's report calls, so it is cleared only when the next batch begins.
     */
    public final List<DownloadTask> processedBundles = new ArrayList<DownloadTask>();

    /**
     * Set when a batch starts downloading and reset by drainQueue and sendReport; while it is true
     * enqueueBundles drops the new list instead of queuing it.
     */
    public volatile boolean running = false;

    public BundleRollbackManager() {
    }

    public static BundleRollbackManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Example: three tasks, one cached, one allowed and one rejected, leave two in
     * processedBundles and one in the queue, so a download starts; if nothing is queued, for
     * instance when all are cached, the report goes out at once.
     */
    public void enqueueBundles(List<DownloadTask> tasks) {
        if (running) {
            return;
        }
        // The previous batch has already been reported by the time running is false, so its
        // records can be dropped here.
        processedBundles.clear();
        filterBundles(tasks);
        if (pendingBundles.isEmpty()) {
            HotUpdateStore.getInstance().flush();
            sendReport();
        } else {
            running = true;
            startNext();
        }
    }

    /**
     * A task that fails isAllowed or isBundleAllowed lands in neither list, so it is neither
     * downloaded nor reported.
     */
    public final void filterBundles(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            if (task.cached) {
                task.status = 4;
                processedBundles.add(task);
            } else if (task.isAllowed() && isBundleAllowed(task)) {
                processedBundles.add(task);
                pendingBundles.add(task);
            }
        }
    }

    /**
     * The task's own mode wins; otherwise the mode stored for its bundleName is used, and a
     * missing entry counts as empty. Examples: an empty mode is allowed, "WEB" is rejected, "all"
     * is allowed.
     */
    public final boolean isBundleAllowed(DownloadTask task) {
        String bundleType;
        if (!TextUtils.isEmpty(task.mode)) {
            bundleType = task.mode;
        } else {
            BundleInfo matched = HotUpdateStore.getInstance().getBundleInfo(task.bundleName);
            bundleType = matched != null ? matched.mode : "";
        }
        if (TextUtils.isEmpty(bundleType)) return true;
        // Only bundles restricted to the web type are rejected
        return !"all".equalsIgnoreCase(bundleType) && "web".equalsIgnoreCase(bundleType) ? false : true;
    }

    /**
     * Only this call starts a download; it runs again only from drainQueue after a callback, so at
     * most one task of the batch is active.
     */
    public final void startNext() {
        DownloadTask task = pendingBundles.poll();
        if (task != null) {
            task.startDownload(bundleCallback);
        }
    }

    /**
     * Success and failure differ only in the reported result string; a failed download does not
     * stop the rest of the batch.
     */
    public DownloadTask.DownloadCallback bundleCallback = new DownloadTask.DownloadCallback() {
        @Override
        public void onDownloadSuccess(DownloadTask task) {
            Map<String, String> args = new ArrayMap<String, String>();
            args.put("action", "PatchRunCallBack");
            args.put("result", "onSuccesses");
            args.put("info", task.taskId);
            StatsReporter.report("ajxBundleRollBack", args);
            onSingleDone(BundleRollbackManager.this);
        }

        @Override
        public void onDownloadFailed(DownloadTask task) {
            Map<String, String> args = new ArrayMap<String, String>();
            args.put("action", "PatchRunCallBack");
            args.put("result", "onFailed");
            args.put("info", task.taskId);
            StatsReporter.report("ajxBundleRollBack", args);
            onSingleDone(BundleRollbackManager.this);
        }
    };

    public static void onSingleDone(BundleRollbackManager manager) {
        manager.drainQueue();
    }

    /**
     * Runs after each finished download: with tasks left it starts the next one, otherwise it
     * flushes the store before building and sending the batch report.
     */
    public final void drainQueue() {
        if (pendingBundles.isEmpty()) {
            running = false;
            HotUpdateStore.getInstance().flush();
            sendReport();
        } else {
            startNext();
        }
    }

    /**
     * saveRecords must run first so the store's pending lists hold this batch before either report
     * call reads them; shouldRefreshSaas chooses between reporting now and reporting later.
     */
    public final void sendReport() {
        saveRecords();
        if (SaasSessionManager.INSTANCE.shouldRefreshSaas()) {
            HotUpdateStore.getInstance().reportBundlesNow(processedBundles);
        } else {
            HotUpdateStore.getInstance().reportBundlesLater(processedBundles);
        }
        running = false;
    }

    /**
     * Cached tasks are skipped, so a batch made only of cached tasks adds nothing. A JSONException
     * still leaves the partly filled object in the array, and the JSON string and its task list
     * are appended to the store together.
     */
    public final void saveRecords() {
        JSONArray jsonArray = new JSONArray();
        List<DownloadTask> toFinalize = new ArrayList<DownloadTask>();
        for (DownloadTask task : processedBundles) {
            if (task == null || task.cached) continue;
            toFinalize.add(task);
            JSONObject json = new JSONObject();
            try {
                json.put("bundleName", task.bundleName);
                json.put("fileName", task.taskId);
            } catch (JSONException e) {
                Logger3.error(e);
            }
            jsonArray.put(json);
        }
        if (jsonArray.length() > 0) {
            HotUpdateStore.getInstance().getPendingReports().add(jsonArray.toString());
            HotUpdateStore.getInstance().getPendingBundleLists().add(toFinalize);
        }
    }

    /**
     * The instance is created when this holder class is first loaded, which is on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        public static final BundleRollbackManager instance = new BundleRollbackManager();

        public static BundleRollbackManager getInstance() {
            return instance;
        }
    }
}

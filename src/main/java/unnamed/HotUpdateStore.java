/*
 * Keeps a single store of hot-update bookkeeping in synchronized lists: tasks registered by each
 * pipeline, reported results and groups, and rollback bundles. Each report method appends to its
 * list and sends an event through EventReporter, except reportBundlesLater, which only records.
 * flush sends and clears pendingReports under that list's lock and then clears pendingBundleLists.
 * Directory paths are recomputed from the application's files directory on each call, so the
 * application must be available before they are used.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Where hot-update bundles live and what became of them: the bundle and diff directories under
 * the app's files, the tasks each pipeline registered, the results and groups reported, and the
 * rollback records waiting to be reported.
 */
public class HotUpdateStore {

    private static final HotUpdateStore INSTANCE = new HotUpdateStore();

    public final List<DownloadTask> currentTasks = Collections.synchronizedList(new ArrayList<>());
    public final List<DownloadTask> nextTasks = Collections.synchronizedList(new ArrayList<>());
    /** Reported results, e.g. "0" for an unchanged or unreadable publish order. */
    public final List<String> results = Collections.synchronizedList(new ArrayList<>());
    /** Bundles installed by the current pipeline, as updateGroups reported them. */
    public final List<DownloadTask> updatedTasks = Collections.synchronizedList(new ArrayList<>());
    /** Reported groups, "type: bundle names", type "1" for next and "2" for current. */
    public final List<String> groupReports = Collections.synchronizedList(new ArrayList<>());
    /** Rollback bundles reported at once and those kept to report later. */
    public final List<DownloadTask> reportedBundles = Collections.synchronizedList(new ArrayList<>());
    public final List<DownloadTask> laterBundles = Collections.synchronizedList(new ArrayList<>());
    public final List<String> pendingReports = Collections.synchronizedList(new ArrayList<>());
    public final List<List<DownloadTask>> pendingBundleLists = Collections.synchronizedList(new ArrayList<>());
    public volatile int queueEmptyCount;

    public static HotUpdateStore getInstance() {
        return INSTANCE;
    }

    private static File filesDir() {
        Context context = AMapAppGlobal.getApplication();
        return context.getFilesDir();
    }

    public String getBundleDir() {
        return new File(filesDir(), "ajx_bundles").getPath();
    }

    public String getDiffDir() {
        return new File(filesDir(), "ajx_diff").getPath();
    }

    /**
     * The bundle of that name in the bundle directory's bundle_info.json, or null.
     */
    public BundleInfo getBundleInfo(String bundleName) {
        // Returns null at once for an empty name or when bundle_info.json is not a regular file.
        File file = new File(getBundleDir(), "bundle_info.json");
        if (TextUtils.isEmpty(bundleName) || !file.isFile()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // The bundles value is read as text and parsed again, and each entry is likewise read
            // as text and parsed as an object.
            JSONArray bundles = new JSONArray(new JSONObject(text).optString("bundles", "[]"));
            for (int i = 0; i < bundles.length(); i++) {
                JSONObject bundle = new JSONObject(bundles.getString(i));
                if (bundleName.equals(bundle.optString("bundleName"))) {
                    BundleInfo info = new BundleInfo();
                    info.mode = bundle.optString("mode");
                    // Only mode is copied into the result, and the first entry whose bundleName
                    // matches wins.
                    return info;
                }
            }
        } catch (Exception e) {
            // Any read or parse failure is logged and ends as null, the same as no match.
            ErrorLogger.log(e);
        }
        return null;
    }

    public void reportResult(String result) {
        results.add(result);
        EventReporter.report("ajxHotUpdateResult", result);
    }

    /**
     * The bundles the current pipeline installed; null means none.
     */
    public void updateGroups(List<DownloadTask> tasks) {
        if (tasks != null) {
            updatedTasks.addAll(tasks);
        }
        // Reports even when tasks is null; names then yields "[]".
        EventReporter.report("ajxHotUpdateGroups", names(tasks));
    }

    public void reportGroups(List<DownloadTask> tasks, String type) {
        // Example: type "1" with bundles a and b gives the text 1: ["a","b"].
        String text = type + ": " + names(tasks);
        groupReports.add(text);
        EventReporter.report("ajxHotUpdateGroups", text);
    }

    public void registerCurrentTask(DownloadTask task) {
        currentTasks.add(task);
    }

    public void registerNextTask(DownloadTask task) {
        nextTasks.add(task);
    }

    public void notifyQueueEmpty() {
        queueEmptyCount++;
    }

    /**
     * Sends the rollback records waiting in pendingReports and forgets them.
     */
    public void flush() {
        // A synchronizedList must be locked by hand while iterated, and holding the lock through
        // clear means a report added meanwhile is not cleared unsent.
        synchronized (pendingReports) {
            for (String report : pendingReports) {
                EventReporter.report("ajxBundleRollBack", report);
            }
            pendingReports.clear();
        }
        // The bundle lists are cleared without any event being sent for them.
        pendingBundleLists.clear();
    }

    public void reportBundlesNow(List<DownloadTask> tasks) {
        reportedBundles.addAll(tasks);
        EventReporter.report("ajxBundleRollBack", names(tasks));
    }

    public void reportBundlesLater(List<DownloadTask> tasks) {
        laterBundles.addAll(tasks);
    }

    /**
     * Returns the live list, not a copy; a caller that iterates it must lock on it.
     */
    public List<String> getPendingReports() {
        return pendingReports;
    }

    public List<List<DownloadTask>> getPendingBundleLists() {
        return pendingBundleLists;
    }

    /**
     * Builds a JSON array of bundle names, empty for null tasks; for bundles a and b it gives
     * ["a","b"].
     */
    private static String names(List<DownloadTask> tasks) {
        JSONArray array = new JSONArray();
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                array.put(task.bundleName);
            }
        }
        return array.toString();
    }
}

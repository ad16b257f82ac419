/*
 * Drives two independent serial download pipelines for hot-update bundles: a "current" pipeline
 * started by applyUpdate and a "next" pipeline started by applyNextUpdate. Each pipeline parses a
 * server response into BundleGroups of DownloadTasks, queues them, and runs them one at a time
 * through scheduleCurrent or scheduleNext. Download callbacks remove the finished task and
 * schedule the next one. When a queue drains, the matching finish method reports the completed
 * groups to HotUpdateStore and either persists the unfinished groups or clears the stored
 * response. The next pipeline also keeps per-bundle breakpoint records in stateByName, cached per
 * session eid, which skip bundles already fetched and feed the byte and count progress.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both download callback interfaces. Tasks of the current pipeline report through
 * onDownloadFinished and onDownloadStopped. Tasks of the next pipeline report through
 * onDownloadStart, onDownloadProgress, onDownloadSuccess and onDownloadFailed.
 */
public class HotUpdateManager implements DownloadTask.DownloadCallback, DownloadTask.TaskCallback {
    /**
     * Listener callbacks are posted here, so UpdateListener methods always run on the main looper
     * whatever thread the download reports from.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Pending tasks of the current pipeline. scheduleCurrent keeps at most one task in
     * runningCurrent.
     */
    public List<DownloadTask> queuedCurrent = new ArrayList<>();
    public List<DownloadTask> runningCurrent = new ArrayList<>();
    /**
     * Pending tasks of the next pipeline. scheduleNext keeps at most one task in runningNext.
     */
    public List<DownloadTask> queuedNext = new ArrayList<>();
    public List<DownloadTask> runningNext = new ArrayList<>();
    public List<BundleGroup> currentGroups = new ArrayList<>();
    public List<BundleGroup> nextGroups = new ArrayList<>();
    /**
     * True while the current pipeline is active. restoreCurrent returns early while it is set, and
     * finishCurrentGroups only acts while it is set.
     */
    public boolean running = false;
    /**
     * Plays the same role as running, but for the next pipeline, and is checked by restoreNext and
     * finishNextGroups.
     */
    public boolean pendingAppend = false;
    /**
     * Breakpoint records keyed by bundle name, and looked up by task.taskId. State 1 is set when a
     * download starts, 2 on success and -1 on failure. orderedNames holds the same names in
     * response order.
     */
    public HashMap<String, BreakInfo> stateByName = new HashMap<>();
    public List<String> orderedNames = new ArrayList<>();
    /**
     * Taken from the totalSize of the last parsed next group. It is also the basis for recomputing
     * downloadedBytes in canDownloadTask.
     */
    public long totalSize = 0;
    public long downloadedBytes;
    public long completedCount;
    public long bundleCount;
    public String bundleDir;
    public File diffDir;
    public File cpDiffDir;
    public UpdateListener listener;
    public Context appContext;
    public String publishOrderId;
    /**
     * Set only by applyUpdate. Unlike publishOrderId, it is not cleared after the drain report.
     */
    public String currentOrderId = "";
    public boolean forceRefresh;
    public boolean fullUpdate;
    /**
     * Counter sent as "time" in the drain report of the current pipeline. Each restoreCurrent call
     * adds one, and it returns to 1 after a report or when a new response arrives.
     */
    public int version = 1;

    public HotUpdateManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.diffDir = new File(context.getCacheDir(), "ajx_diff_tmp");
        this.cpDiffDir = new File(context.getCacheDir(), "ajx_cp_diff_tmp");
    }

    /**
     * The notify helpers call the listener without a null check, so callers must test listener
     * before posting them.
     */
    private void notifyProgress(long written, long total) {
        listener.onProgress(written, total);
    }

    private void notifyComplete() {
        listener.onComplete();
    }

    private void notifyFailed() {
        listener.onFailed();
    }

    private void notifyStart(long length) {
        listener.onStart(length);
    }

    private void notifyAllFinished() {
        listener.onAllFinished();
    }

    /**
     * Writes each current group's string form as one element of a JSON array. parseBundleGroup
     * reads each element back as an array of task strings. No groups, or only empty strings, store
     * "" so that restoreCurrent finds nothing to restore.
     */
    public final void saveState() {
        if (currentGroups.size() <= 0) {
            PrefsCache.setCurrentState(appContext, "");
        } else {
            JSONArray arr = new JSONArray();

            for (BundleGroup group : currentGroups) {
                String str = group.toString();
                if (!TextUtils.isEmpty(str)) {
                    arr.put(str);
                }
            }

            PrefsCache.setCurrentState(appContext, arr.length() > 0 ? arr.toString() : "");
        }
    }

    /**
     * Returns true for an empty orderedNames list. Otherwise every listed name must have state 2.
     */
    public final boolean allDownloaded() {
        for (int i = 0; i < orderedNames.size(); i++) {
            BreakInfo info = stateByName.get(orderedNames.get(i));
            if (info.state != 2) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reuses the breakpoint records cached for the current eid when nothing is loaded yet. It
     * rebuilds them, and resets the progress counters, when the bundle list differs. A difference
     * means there is no cache, the counts differ, or some bundle name is new. For example, a cache
     * of 3 names against a 4-bundle response rebuilds all 4 records. An empty bundlesArr leaves
     * everything untouched.
     */
    public final void refreshDiffCache(JSONArray bundlesArr) throws JSONException {
        String eid = SaasSessionManager.INSTANCE.getSavedEid();
        BreakInfo breakInfo = new BreakInfo();
        String cached = UpdateCache.getCachedDiff(appContext, eid);
        int size = bundlesArr.length();
        if (!TextUtils.isEmpty(cached) && orderedNames.isEmpty()) {
            breakInfo.parseBreakInfoList(cached, stateByName, orderedNames);
        }

        if (size > 0 && (TextUtils.isEmpty(cached) || orderedNames.size() != size || hasChangedBundles(bundlesArr))) {
            downloadedBytes = 0L;
            completedCount = 0L;
            orderedNames.clear();
            stateByName.clear();
            // Clears the cached copy before re-parsing. If parsing throws partway, the stale
            // records are not left behind.
            UpdateCache.putCachedDiff(appContext, eid, "");

            for (int i = 0; i < size; i++) {
                breakInfo.parseBreakInfoInto(bundlesArr.getString(i), stateByName, orderedNames);
            }

            String diffJson = breakInfo.toJsonArray(stateByName);

            UpdateCache.putCachedDiff(appContext, eid, diffJson);
        }
    }

    /**
     * Deletes only plain files directly inside diffDir. Subdirectories and cpDiffDir are left in
     * place.
     */
    public final void cleanTmpDir() {
        if (diffDir.exists() && diffDir.isDirectory()) {
            File[] files = diffDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        FileCleaner.delete(file);
                    }
                }
            }

        }
    }

    /**
     * Calls reset on each group rather than cancel, which resetNext uses.
     */
    public void resetCurrent() {
        for (BundleGroup group : currentGroups) {
            group.reset();
        }

        runningCurrent.clear();
        queuedCurrent.clear();
        currentGroups.clear();
    }

    public boolean isPendingAppend() {
        return pendingAppend;
    }

    public void resetNext() {
        for (BundleGroup group : nextGroups) {
            group.cancel();
        }

        runningNext.clear();
        queuedNext.clear();
        nextGroups.clear();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Writes the bundle list to diff_version.json only when the session manager asks for a refresh
     * and the text is not empty.
     */
    public final void saveDiffVersionJson(String bundles) {
        if (SaasSessionManager.INSTANCE.shouldRefreshSaas()) {
            if (!TextUtils.isEmpty(bundles)) {
                JsonFileUtils.writeJson(bundles, HotUpdateStore.getInstance().getDiffDir() + "/diff_version.json");
            }
        }

    }

    /**
     * Counts one more finished bundle and adds its size to the byte total reported by
     * getDownloadProgress.
     */
    public final void addDownloaded(long size) {
        ++completedCount;
        downloadedBytes += size;
    }

    /**
     * Despite the name, this stops the next pipeline. It cancels every next group and persists
     * them so that restoreNext can rebuild the queue later. It does not clear pendingAppend.
     */
    public void resumeNext() {
        if (isPendingAppend()) {

            for (BundleGroup group : nextGroups) {
                group.cancel();
            }

            saveNextState();
        }
    }

    /**
     * A non-forced call with the same response as the stored one tries restoreCurrent first. A
     * different response discards the saved state. An empty or "null" response clears the stored
     * response and reports no groups. A parse error reports "0". The response is stored only after
     * every group has parsed, and then scheduling starts.
     */
    public void applyUpdate(String response, boolean isCheckNecessary) {
        this.forceRefresh = isCheckNecessary;
        if (!TextUtils.isEmpty(response) && !"null".equals(response)) {

            if (!forceRefresh) {
                String oldData = PrefsCache.getCurrentOrderId(appContext);
                if (!response.equals(oldData)) {
                    version = 1;
                    PrefsCache.setCurrentState(appContext, "");
                    resetCurrent();
                } else if (restoreCurrent()) {

                    HotUpdateStore.getInstance().reportResult("0");
                    return;
                }
            }

            running = true;
            resetCurrent();
            cleanTmpDir();
            PrefsCache.setCurrentState(appContext, "");

            try {
                JSONObject root = new JSONObject(response);
                int size;
                if (root.has("publishOrderId")) {
                    publishOrderId = root.optString("publishOrderId");
                    currentOrderId = publishOrderId;
                }

                // Each of the three early exits for missing, empty or zero-length groups clears
                // running and reports null groups, with no scheduling.
                if (!root.has("groups")) {
                    running = false;
                    HotUpdateStore.getInstance().updateGroups(null);
                    return;
                }

                String groupsText = root.getString("groups");
                if (TextUtils.isEmpty(groupsText)) {
                    running = false;
                    HotUpdateStore.getInstance().updateGroups(null);
                    return;
                }

                JSONArray groupsArr = new JSONArray(groupsText);
                size = groupsArr.length();
                if (size <= 0) {
                    running = false;
                    HotUpdateStore.getInstance().updateGroups(null);
                    return;
                }

                for (int i = 0; i < size; ++i) {
                    String groupJson = groupsArr.getString(i);
                    if (!TextUtils.isEmpty(groupJson)) {
                        JSONObject groupObj = new JSONObject(groupJson);
                        if (groupObj.has("bundles")) {
                            String groupBundles = groupObj.getString("bundles");
                            if (!TextUtils.isEmpty(groupBundles)) {
                                JSONArray bundles = new JSONArray(groupBundles);
                                if (bundles.length() > 0) {
                                    saveDiffVersionJson(groupBundles);
                                }

                                BundleGroup group = new BundleGroup();
                                currentGroups.add(group);
                                // This local variable shadows the bundleCount field, which is left
                                // unchanged here.
                                int bundleCount = bundles.length();

                                for (int j = 0; j < bundleCount; ++j) {
                                    addCurrentTask(bundles.getString(j), group);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                running = false;
                HotUpdateStore.getInstance().reportResult("0");
                return;
            }

            // The whole response text is stored as the marker that the next applyUpdate compares
            // against.
            PrefsCache.setCurrentOrderId(appContext, response);
            // If no task was queued, scheduleCurrent immediately takes its drain branch and
            // finishes the groups.
            scheduleCurrent();
            return;
        }

        PrefsCache.setCurrentOrderId(appContext, "");
        HotUpdateStore.getInstance().updateGroups(null);
    }

    /**
     * Mirrors saveState for nextGroups, but writes through UpdateCache.
     */
    public final void saveNextState() {
        if (nextGroups.size() <= 0) {
            UpdateCache.setNextState(appContext, "");
        } else {
            JSONArray array = new JSONArray();

            for (BundleGroup group : nextGroups) {
                String text = group.toString();
                if (!TextUtils.isEmpty(text)) {
                    array.put(text);
                }
            }

            UpdateCache.setNextState(appContext, array.length() > 0 ? array.toString() : "");
        }
    }

    /**
     * A mode from the task wins. Otherwise the store's BundleInfo supplies it. An empty mode,
     * "all" or any mode other than "web" downloads. "web" downloads only when forceRefresh is set,
     * and that flag belongs to the current pipeline even when the task is in the next pipeline.
     */
    public final boolean shouldDownload(DownloadTask task) {
        String mode;
        if (!TextUtils.isEmpty(task.mode)) {
            mode = task.mode;
        } else {
            BundleInfo info = HotUpdateStore.getInstance().getBundleInfo(task.bundleName);
            mode = info != null ? info.mode : "";
        }

        if (TextUtils.isEmpty(mode)) {
            return true;
        } else if ("all".equalsIgnoreCase(mode)) {
            return true;
        } else {
            return !"web".equalsIgnoreCase(mode) || forceRefresh;
        }
    }

    @Override
    public void onDownloadSuccess(DownloadTask task) {
        // Only next-pipeline tasks are handled here. The record is marked 2 before the task leaves
        // runningNext, so a later canDownloadTask skips it.
        if (runningNext.contains(task)) {
            if (listener != null) {
                MAIN_HANDLER.post(new Runnable() {
                    public void run() {
                        HotUpdateManager.this.notifyComplete();
                    }
                });
            }

            updateTaskState(task, 2);
            runningNext.remove(task);
            scheduleNext();
        }
    }

    @Override
    public void onDownloadStopped(DownloadTask task) {
        // Current-pipeline tasks are released here, and the queue advances, without any listener
        // call or breakpoint update.
        if (runningCurrent.contains(task)) {
            runningCurrent.remove(task);
            scheduleCurrent();
        }
    }

    /**
     * Returns the number of tasks queued before scheduling begins, or 0 on every early exit, a
     * restore or a parse error. result.count and result.totalSize reflect the last group parsed.
     * The response is saved as the last response only after all groups parse.
     */
    public int applyNextUpdate(String response, boolean isCleanUpdate, UpdateResult result) {
        this.fullUpdate = isCleanUpdate;
        if (!TextUtils.isEmpty(response) && !"null".equals(response)) {
            if (!fullUpdate) {
                String oldData = UpdateCache.getLastResponse(appContext);

                if (!response.equals(oldData)) {
                    UpdateCache.setNextState(appContext, "");
                    clearPending();
                } else if (restoreNext()) {

                    return 0;
                }
            }

            pendingAppend = true;
            clearPending();
            UpdateCache.setNextState(appContext, "");

            try {
                JSONObject root = new JSONObject(response);
                int size;
                if (root.has("publishOrderId")) {
                    publishOrderId = root.optString("publishOrderId");
                }

                if (!root.has("groups")) {
                    pendingAppend = false;
                    HotUpdateStore.getInstance().reportGroups(null, "1");
                    return 0;
                }

                String groupsText = root.getString("groups");
                // When the session asks for a refresh, bundleInfo is written to bundle_info.json
                // only if its "bundles" array is non-empty. If "bundles" is missing, getString
                // throws, and the whole call returns 0 through the catch.
                if (SaasSessionManager.INSTANCE.shouldRefreshSaas() && root.has("bundleInfo") && !TextUtils.isEmpty(root.getString("bundleInfo")) && !TextUtils.isEmpty(groupsText)) {
                    String bundleInfoText = root.getString("bundleInfo");
                    JSONObject bundleData = new JSONObject(bundleInfoText);
                    String bundleList = bundleData.getString("bundles");
                    if (!TextUtils.isEmpty(bundleList)) {
                        JSONArray bundlesArr = new JSONArray(bundleList);
                        if (bundlesArr.length() > 0) {
                            JsonFileUtils.writeJson(root.getString("bundleInfo"), HotUpdateStore.getInstance().getBundleDir() + "/bundle_info.json");
                        }
                    }
                }

                if (TextUtils.isEmpty(groupsText)) {
                    pendingAppend = false;
                    HotUpdateStore.getInstance().reportGroups(null, "1");
                    return 0;
                }

                JSONArray groupsArr = new JSONArray(groupsText);
                size = groupsArr.length();
                if (size <= 0) {
                    pendingAppend = false;
                    HotUpdateStore.getInstance().reportGroups(null, "1");
                    return 0;
                }

                for (int i = 0; i < size; ++i) {
                    String groupJson = groupsArr.getString(i);
                    if (!TextUtils.isEmpty(groupJson)) {
                        JSONObject group = new JSONObject(groupJson);
                        if (group.has("bundles")) {
                            String groupBundles = group.getString("bundles");
                            if (!TextUtils.isEmpty(groupBundles)) {
                                totalSize = group.optLong("totalSize");
                                JSONArray bundles = new JSONArray(groupBundles);
                                if (bundles.length() > 0) {
                                    // Only the first bundle is inspected. A type of 1 with a local
                                    // path decides whether this group's list is saved as
                                    // diff_version.json.
                                    DownloadTask first = new DownloadTask(appContext, bundles.getString(0), fullUpdate);
                                    boolean isSaasPublish = (1 == first.type && !TextUtils.isEmpty(first.getLocalPath()));
                                    if (isSaasPublish) {
                                        saveDiffVersionJson(groupBundles);
                                    }
                                }

                                BundleGroup diffGroup = new BundleGroup();
                                nextGroups.add(diffGroup);
                                int count = bundles.length();
                                bundleDir = HotUpdateStore.getInstance().getBundleDir();
                                bundleCount = count;
                                // Must run before addNextTask. canDownloadTask reads the
                                // breakpoint records and the bundleDir and bundleCount values set
                                // just above.
                                refreshDiffCache(bundles);

                                for (int j = 0; j < count; ++j) {
                                    addNextTask(bundles.getString(j), diffGroup);
                                }

                                result.count = count;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                pendingAppend = false;
                return 0;
            }

            result.totalSize = totalSize;
            UpdateCache.setLastResponse(appContext, response);
            int size = queuedNext.size();

            scheduleNext();
            return size;
        } else {
            UpdateCache.setLastResponse(appContext, "");
            HotUpdateStore.getInstance().reportGroups(null, "1");
            return 0;
        }
    }

    /**
     * Updates and persists the whole record map under the current eid. A task whose taskId has no
     * record changes nothing.
     */
    public final void updateTaskState(DownloadTask task, int stateType) {
        BreakInfo breakInfo = stateByName.get(task.taskId);
        if (breakInfo != null) {
            breakInfo.state = stateType;
            String diffJson = breakInfo.toJsonArray(stateByName);
            UpdateCache.putCachedDiff(appContext, SaasSessionManager.INSTANCE.getSavedEid(), diffJson);
        }

    }

    public void setPendingAppend(boolean pending) {
        pendingAppend = pending;
    }

    /**
     * A valid, wanted task always joins the group. It is queued only if canDownloadTask also says
     * it is still needed, and otherwise it is marked status 4. An already downloaded bundle
     * therefore stays in the group without being fetched again. canDownloadTask runs once per task
     * here and updates the progress counters as a side effect.
     */
    public final void addNextTask(String taskInfo, BundleGroup group) {
        if (!TextUtils.isEmpty(taskInfo)) {
            DownloadTask task = new DownloadTask(appContext, taskInfo, fullUpdate);
            UpdateCache.recordTask(appContext, task.taskId);
            HotUpdateStore.getInstance().registerNextTask(task);
            if (task.isValid() && shouldDownload(task)) {
                group.addTask(task);
            }

            if (task.isValid() && shouldDownload(task) && canDownloadTask(task)) {
                queuedNext.add(task);
            } else {
                task.status = 4;
            }

        }
    }

    /**
     * Returns true without changes while a run is active. Otherwise it rebuilds the groups from
     * saved state and queues every task. The saved copy is then cleared, because saveState writes
     * it again when the run pauses or ends. A malformed entry stops parsing but keeps the groups
     * already read. Empty saved state returns false.
     */
    public boolean restoreCurrent() {
        forceRefresh = false;
        ++version;

        if (isRunning()) {
            return true;
        } else {
            currentGroups.clear();
            runningCurrent.clear();
            queuedCurrent.clear();
            String previousState = PrefsCache.getCurrentState(appContext);

            if (TextUtils.isEmpty(previousState)) {
                return false;
            } else {
                try {
                    JSONArray array = new JSONArray(previousState);
                    int count = array.length();

                    for (int i = 0; i < count; ++i) {
                        BundleGroup group = parseBundleGroup(array.getString(i));
                        if (group != null) {
                            currentGroups.add(group);
                        }
                    }
                } catch (JSONException e) {
                }

                for (BundleGroup group : currentGroups) {
                    queuedCurrent.addAll(group.tasks);
                }

                running = true;

                PrefsCache.setCurrentState(appContext, "");
                scheduleCurrent();
                return true;
            }
        }
    }

    /**
     * Empty groups and complete groups are removed, and the tasks of complete groups are collected
     * for reporting. allDone becomes false if any group is not all finished or a non-empty group
     * is incomplete. Then the stored response and state are cleared so the next applyUpdate starts
     * fresh. Otherwise the remaining groups are saved for restoreCurrent.
     */
    public final void finishCurrentGroups() {
        if (running) {
            boolean allDone = true;

            for (BundleGroup group : currentGroups) {
                if (!group.isAllFinished()) {
                    allDone = false;
                }
            }

            List<DownloadTask> completedTasks = new ArrayList<>();
            List<BundleGroup> toRemove = new ArrayList<>();

            for (BundleGroup group : currentGroups) {
                if (group.tasks.size() <= 0) {
                    toRemove.add(group);
                } else if (group.isComplete()) {
                    completedTasks.addAll(group.tasks);
                    toRemove.add(group);
                } else {
                    allDone = false;
                }
            }

            for (BundleGroup group : toRemove) {
                currentGroups.remove(group);
            }

            if (allDone) {
                PrefsCache.setCurrentOrderId(appContext, "");
                PrefsCache.setCurrentState(appContext, "");
            } else {
                saveState();
            }

            if (SaasSessionManager.INSTANCE.shouldRefreshSaas()) {
                HotUpdateStore.getInstance().reportGroups(completedTasks, "2");
                AnalyticsLogger logger = ServiceLocator.getService(AnalyticsLogger.class);
                logger.logEvent("oneAPP", "onDownloadFinished: " + allDone + " listSize: " + completedTasks.size());
            } else {
                HotUpdateStore.getInstance().updateGroups(completedTasks);
            }

            running = false;
        }
    }

    @Override
    public void onDownloadFinished(DownloadTask task) {
        if (runningCurrent.contains(task)) {
            runningCurrent.remove(task);
            scheduleCurrent();
        }
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false for a bundle recorded as state 2, unless all records are done, bundleDir is
     * not empty and the bundle is missing from the installed names. In that case it is fetched
     * again, and bundleCount is decremented and used for completedCount. With bundleCount 5,
     * totalSize 1000 and a 200-byte task, completedCount becomes 4 and downloadedBytes becomes
     * 800. A state-1 record adds its partial file length from cpDiffDir and stays needed.
     */
    public final boolean canDownloadTask(DownloadTask task) {
        BreakInfo breakInfo = stateByName.get(task.taskId);
        boolean needed = true;
        if (breakInfo != null) {
            if (breakInfo.state == 2) {
                if (!JsonFileUtils.isDirEmpty(bundleDir) && allDownloaded()) {
                    List<String> installedBundles = JsonFileUtils.readBundleNames(bundleDir);
                    if (!installedBundles.contains(task.taskId)) {
                        completedCount = --bundleCount;
                        downloadedBytes = totalSize - task.size;
                        return true;
                    }
                } else {
                    addDownloaded(task.size);
                }
            } else if (breakInfo.state == 1) {
                File partFile = new File(cpDiffDir, breakInfo.fileName);
                if (partFile.exists()) {
                    long partialSize = partFile.length();
                    downloadedBytes += partialSize;
                }
            }

            if (breakInfo.state == 2) {
                needed = false;
            }
        }

        return needed;
    }

    /**
     * Parses one persisted group as an array of task strings. Tasks that fail to parse or are not
     * allowed are dropped. An empty input, a parse error or a group with no allowed tasks yields
     * null.
     */
    public final BundleGroup parseBundleGroup(String jsonArrayStr) {
        if (TextUtils.isEmpty(jsonArrayStr)) {
            return null;
        } else {
            try {
                JSONArray arr = new JSONArray(jsonArrayStr);
                int count = arr.length();
                List<DownloadTask> tasks = new ArrayList<>();

                for (int i = 0; i < count; ++i) {
                    String taskInfo = arr.getString(i);
                    DownloadTask task = DownloadTask.parse(appContext, taskInfo);
                    if (task != null && task.isAllowed()) {
                        tasks.add(task);
                    }
                }

                if (tasks.size() > 0) {
                    BundleGroup group = new BundleGroup();
                    group.tasks = tasks;
                    return group;
                }
            } catch (JSONException e) {
            }

            return null;
        }
    }

    /**
     * Returns true on the first bundle whose parsed fileName is not among orderedNames. A JSON
     * error is logged and reported as no change, so the cache is kept.
     */
    public final boolean hasChangedBundles(JSONArray arr) {
        try {
            for (int i = 0; i < arr.length(); i++) {
                BreakInfo diffFile = new BreakInfo(arr.getString(i));
                String bundleName = diffFile.fileName;
                if (!orderedNames.contains(bundleName)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    @Override
    public void onDownloadFailed(DownloadTask task) {
        // The failure callback is recorded for every task, before checking which pipeline the task
        // belongs to.
        UpdateCache.recordCallback(2, appContext, -1);
        if (runningNext.contains(task)) {
            if (listener != null) {
                MAIN_HANDLER.post(new Runnable() {
                    public void run() {
                        HotUpdateManager.this.notifyFailed();
                    }
                });
            }

            updateTaskState(task, -1);
            runningNext.remove(task);
            // The failed task goes back to the head of the queue, so it is the first one taken the
            // next time scheduleNext runs.
            queuedNext.add(0, task);
        }
    }

    /**
     * Mirrors finishCurrentGroups for the next pipeline. It always reports with "1", records
     * callback 1 and posts onAllFinished once to the listener.
     */
    public final void finishNextGroups() {
        if (pendingAppend) {
            boolean allDone = true;

            for (BundleGroup group : nextGroups) {
                if (!group.isAllFinished()) {
                    allDone = false;
                }
            }

            List<DownloadTask> completedTasks = new ArrayList<>();
            List<BundleGroup> toRemove = new ArrayList<>();

            for (BundleGroup group : nextGroups) {
                if (group.tasks.size() <= 0) {
                    toRemove.add(group);
                } else if (group.isComplete()) {
                    completedTasks.addAll(group.tasks);
                    toRemove.add(group);
                } else {
                    allDone = false;
                }
            }

            for (BundleGroup group : toRemove) {
                nextGroups.remove(group);
            }

            if (allDone) {
                UpdateCache.setLastResponse(appContext, "");
                UpdateCache.setNextState(appContext, "");
            } else {
                saveNextState();
            }

            UpdateCache.recordCallback(1, appContext, 1);
            HotUpdateStore.getInstance().reportGroups(completedTasks, "1");
            if (listener != null) {
                MAIN_HANDLER.post(new Runnable() {
                    public void run() {
                        HotUpdateManager.this.notifyAllFinished();
                    }
                });
            }

            pendingAppend = false;
        }
    }

    @Override
    public void onDownloadProgress(DownloadTask task, long written, final long total) {
        if (runningNext.contains(task) && listener != null) {
            MAIN_HANDLER.post(new Runnable() {
                public void run() {
                    HotUpdateManager.this.notifyProgress(written, total);
                }
            });
        }

    }

    @Override
    public void onDownloadStart(DownloadTask task, final long length) {
        if (runningNext.contains(task)) {
            if (listener != null) {
                MAIN_HANDLER.post(new Runnable() {
                    public void run() {
                        HotUpdateManager.this.notifyStart(length);
                    }
                });
            }

            updateTaskState(task, 1);
        }
    }

    /**
     * Clears fullUpdate. It then rebuilds the next pipeline from UpdateCache in the same way
     * restoreCurrent does, and returns true without changes while pendingAppend is set.
     */
    public boolean restoreNext() {
        fullUpdate = false;

        if (isPendingAppend()) {
            return true;
        } else {
            nextGroups.clear();
            runningNext.clear();
            queuedNext.clear();
            String previousState = UpdateCache.getNextState(appContext);

            if (TextUtils.isEmpty(previousState)) {
                return false;
            } else {
                try {
                    JSONArray arr = new JSONArray(previousState);
                    int count = arr.length();

                    for (int i = 0; i < count; ++i) {
                        BundleGroup group = parseBundleGroup(arr.getString(i));
                        if (group != null) {
                            nextGroups.add(group);
                        }
                    }
                } catch (JSONException e) {
                }

                for (BundleGroup group : nextGroups) {
                    queuedNext.addAll(group.tasks);
                }

                pendingAppend = true;

                UpdateCache.setNextState(appContext, "");
                scheduleNext();
                return true;
            }
        }
    }

    /**
     * Synchronized so that callbacks and callers do not start two tasks at once. The loop starts
     * at most one task. When both lists are empty, a non-empty publishOrderId is reported once and
     * cleared. The store is told the queue is empty, and finishCurrentGroups ends the run.
     */
    public final synchronized void scheduleCurrent() {
        while (queuedCurrent.size() > 0 && runningCurrent.size() < 1) {
            DownloadTask task = queuedCurrent.remove(0);
            runningCurrent.add(task);
            task.startDownload(this);
        }

        if (queuedCurrent.size() <= 0 && runningCurrent.size() <= 0) {
            if (!TextUtils.isEmpty(publishOrderId)) {
                JSONObject unpublishData = new JSONObject();

                try {
                    unpublishData.put("publishOrderId", publishOrderId);
                    unpublishData.put("time", version);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }

                // publishOrderId is shared with the next pipeline. Whichever pipeline drains first
                // with a non-empty id sends the event, and the other then skips it.
                publishOrderId = "";
                EventReporter.report("ajxHotUpdate", unpublishData.toString());
                if (FeatureSwitch.isTraceEnabled()) {
                    TraceReporter.trace("ajx_publish", "res_ready", unpublishData);
                }

                version = 1;
            }

            HotUpdateStore.getInstance().notifyQueueEmpty();
            finishCurrentGroups();
        }

    }

    /**
     * Drops the next-pipeline lists without cancelling the groups, unlike resetNext.
     */
    public void clearPending() {
        runningNext.clear();
        queuedNext.clear();
        nextGroups.clear();
    }

    /**
     * Runs only while the current pipeline is active. It cancels each current group and persists
     * them for restoreCurrent, and leaves running set.
     */
    public void resumeAll() {
        if (isRunning()) {

            for (BundleGroup group : currentGroups) {
                group.cancel();
            }

            saveState();
        }
    }

    public long[] getDownloadProgress() {
        return new long[]{downloadedBytes, completedCount};
    }

    /**
     * Unlike addNextTask, this method checks isAllowed and not isValid, ignores breakpoint
     * records, and records the task only when the session asks for a refresh.
     */
    public final void addCurrentTask(String taskInfo, BundleGroup group) {
        if (!TextUtils.isEmpty(taskInfo)) {
            DownloadTask task = new DownloadTask(appContext, taskInfo, forceRefresh);
            if (SaasSessionManager.INSTANCE.shouldRefreshSaas()) {
                UpdateCache.recordTask(appContext, task.taskId);
            }

            HotUpdateStore.getInstance().registerCurrentTask(task);
            if (task.isAllowed() && shouldDownload(task)) {
                queuedCurrent.add(task);
                group.addTask(task);
            }

        }
    }

    /**
     * The same one-at-a-time scheme as scheduleCurrent, but tasks start through startTask. The
     * drain report omits "time", and the drain step calls finishNextGroups.
     */
    public synchronized void scheduleNext() {
        while (queuedNext.size() > 0 && runningNext.size() < 1) {
            DownloadTask task = queuedNext.remove(0);
            runningNext.add(task);
            task.startTask(this);
        }

        if (queuedNext.size() <= 0 && runningNext.size() <= 0) {
            if (!TextUtils.isEmpty(publishOrderId)) {
                JSONObject unpublishData = new JSONObject();

                try {
                    unpublishData.put("publishOrderId", publishOrderId);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }

                publishOrderId = "";
                EventReporter.report("ajxHotUpdate", unpublishData.toString());
            }

            finishNextGroups();
        }

    }

    /**
     * Receives events only for next-pipeline tasks, always on the main looper. onComplete fires
     * per successful bundle and onFailed per failure, and onAllFinished fires once when the next
     * queue drains.
     */
    public interface UpdateListener {
        void onComplete();

        void onStart(long length);

        void onAllFinished();

        void onFailed();

        void onProgress(long written, long total);
    }
}

/*
 * Tracks the download tasks of one bundle group and judges from their statuses whether the group
 * has settled and whether it can be installed. Tasks are added one at a time, and both reset and
 * cancel cancel each task. The group serialises to a JSON array of the tasks' json values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The bundles of one publish group; a group is installed once all of them are in place.
 */
public class BundleGroup {

    public List<DownloadTask> tasks = new ArrayList<>();

    public void addTask(DownloadTask task) {
        tasks.add(task);
    }

    /**
     * Stops the tasks and forgets them.
     */
    public void reset() {
        // Cancelling first tells tasks that are already running to stop before the group drops its
        // references to them.
        cancel();
        tasks.clear();
    }

    /**
     * Stops the tasks; they stay in the group, so its state can be saved.
     */
    public void cancel() {
        for (DownloadTask task : tasks) {
            task.cancel();
        }
    }

    /**
     * No task waits or runs any more: each one is done, skipped or failed.
     */
    public boolean isAllFinished() {
        // FAILED counts here but not in isComplete. Tasks DONE and FAILED give true here and false
        // there. An empty group passes both checks.
        for (DownloadTask task : tasks) {
            if (task.status != DownloadTask.DONE && task.status != DownloadTask.SKIPPED
                    && task.status != DownloadTask.FAILED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every bundle is in place: downloaded now or skipped as already there.
     */
    public boolean isComplete() {
        for (DownloadTask task : tasks) {
            if (task.status != DownloadTask.DONE && task.status != DownloadTask.SKIPPED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The tasks' JSON as a JSON array text, empty for an empty group.
     */
    @Override
    public String toString() {
        // An empty group gives an empty string, not [].
        if (tasks.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (DownloadTask task : tasks) {
            array.put(task.json);
        }
        return array.toString();
    }
}

/*
 * Uploads a batch of file entries in three ordered phases: entries whose name starts with the
 * config's chameleon prefix, then required entries, then optional ones. Callers add entries with
 * addFile and then call startUpload, which sorts allFiles into the phase lists and starts phase 0.
 * The step object chains each finished phase to the next, and when any required file fails it
 * retries the required phase once against the backup bucket and endpoint. uploadAll sends one
 * phase's files one at a time on a background thread. The last phase ends in reportResult, which
 * hands totals and failure lists to the caller's listener.
 */
package unnamed;

import android.text.TextUtils;

import com.dtf.face.config.OSSConfig;
import com.dtf.face.network.APICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FileSyncManager {

    /**
     * Eager singleton returned by getInstance; all the state below is shared by every caller in
     * the process.
     */
    public static FileSyncManager instance = new FileSyncManager();

    // 需要上传的所有任务
    public ArrayList<FileEntry> allFiles = new ArrayList<>();

    // 变色龙的所有任务
    public ArrayList<FileEntry> chameleonFiles = new ArrayList<>();

    // 可选文件 (不需要动主业务逻辑的)
    public ArrayList<FileEntry> optionalFiles = new ArrayList<>();

    // 必须上传的文件, 会影响业务流程
    public ArrayList<FileEntry> requiredFiles = new ArrayList<>();

    /**
     * nextId hands out ids starting at 1001; addFile pushes the counter past any larger id it
     * sees.
     */
    public AtomicInteger idGenerator = new AtomicInteger(1000);

    /**
     * Guards list additions in addFile and list replacement in clearLists, and is held while
     * uploadAll queues its job.
     */
    public final Object lock = new Object();

    /**
     * Summed across phases and reset only by startUpload. The required phase adds to it only
     * when every file succeeded, so a retry on backup is not counted twice.
     */
    public int uploadedCount = 0;

    /**
     * Names of the required files that failed in the latest required pass. dispatch clears it
     * before each pass, so after a backup retry only the retry's failures remain.
     */
    public List<String> failedRequiredNames = new ArrayList<>();

    public List<String> failedOptionalNames = new ArrayList<>();

    /**
     * Set by switchToBackup and cleared by startUpload. It limits the backup retry to one and is
     * reported as YES or NO.
     */
    public boolean usingBackup = false;

    /**
     * Chains the phases: dispatch passes this same object on, so the end of each phase comes back
     * here. Type 2 arrives here only when the optional list is empty, because a non-empty optional
     * phase reports directly.
     */
    public Step step = new Step() {
        @Override
        public void onStepFinished(int type, int uploaded, int total, ResultListener listener) {
            if (type == 0) { // 变色龙的上传完成, 开始上传必传文件
                dispatch(1, step, listener);
            } else if (type == 1) { // 必传文件的上传完成
                if (total == uploaded) { // 必传文件上传成功了, 开始上传可选文件
                    dispatch(2, step, listener);
                } else {
                    // After a failed backup retry, the run goes on to the optional files rather
                    // than stopping; the failures show in failedRequiredFiles.
                    if (usingBackup) { // 如果已经使用了备份, 结束了
                        dispatch(2, step, listener);
                    } else {
                        // 尝试使用备份
                        boolean success = switchToBackup();
                        if (success) {
                            // 使用备份的再来一次
                            dispatch(1, step, listener);
                        } else { // 备份不可用就直接结束了
                            String[] infoExt = {"errMsg", "backup config is null"};
                            // The listener learns through onInfo that no backup exists, and then
                            // the run continues with the optional files.
                            listener.onInfo(infoExt);
                            dispatch(2, step, listener);
                        }
                    }
                }
            } else {
                reportResult(listener, "");
            }
        }
    };

    public static FileSyncManager getInstance() {
        return instance;
    }

    /*
     * 按照合适的顺序准备上传
     * type: 0 变色龙 | 1 主业务 | 2 可选文件
     */
    public void dispatch(final int type, final Step step, final ResultListener listener) {
        // Any type other than 0 or 1 selects the optional list.
        ArrayList<FileEntry> entries = optionalFiles;
        if (type == 0) {
            entries = chameleonFiles;
        } else if (type == 1) {
            entries = requiredFiles;
            failedRequiredNames.clear(); // 准备重新上传时的清除
        } else {
            failedOptionalNames.clear(); // 准备重新上传时的清除
        }
        // An empty phase finishes at once with zero counts. With no files at all, phase 0 leads to
        // 1, then to 2, and the run ends in reportResult with uploadedCount 0.
        if (entries == null || entries.size() == 0) { // 这部分没有文件要上传
            step.onStepFinished(type, 0, 0, listener);
            return;
        }
        uploadAll(entries, new ResultListener() {

            @Override
            public void onInfo(String[] strings) {
            }

            // Per-file callbacks reach the caller only for optional files; chameleon and required
            // outcomes are only counted.
            @Override
            public boolean onFileUploaded(int id, String md5, String fileName) {
                if (type == 2) {
                    listener.onFileUploaded(id, md5, fileName);
                }
                // Returning false lets uploadAll go on to call onComplete.
                return false;
            }

            @Override
            public boolean onFileFailed(int id, String md5, String fileName, String errMsg) {
                if (type == 2) { // 可选文件传输失败
                    listener.onFileFailed(id, md5, fileName, errMsg);
                    failedOptionalNames.add(fileName);
                } else if (type == 1) {
                    failedRequiredNames.add(fileName);
                }
                return false;
            }

            @Override
            public void onComplete(int total, int uploaded, String errMsg, String[] extras) {
                if (type == 2) {
                    // Example: 2 chameleon files uploaded, 3 of 3 required and 1 of 2 optional
                    // give uploadedCount 6 against a total of 7 in reportResult.
                    uploadedCount += uploaded;
                    reportResult(listener, errMsg);
                } else if (type == 1) { // 必传文件
                    if (total == uploaded) {
                        uploadedCount += uploaded;
                    }
                    step.onStepFinished(type, uploaded, total, listener);
                } else if (type == 0) {   // 变色龙
                    uploadedCount += uploaded;
                    step.onStepFinished(type, total, uploaded, listener);
                }
            }
        });
    }

    /**
     * Only the lists are replaced. The counters, failure lists and backup flag are left for
     * startUpload and dispatch to reset.
     */
    public void reset() {
        clearLists();
    }

    /**
     * total is allFiles.size(), so uploaded can be lower even when all phases ran. An empty
     * failure list is sent as the string "null".
     */
    public void reportResult(ResultListener listener, String errMsg) {
        // The counts are of the phase lists, so chameleon files appear in neither count.
        String[] infoExt = {
            "optionalsCount", String.valueOf(optionalFiles.size()),
            "requiredsCount", String.valueOf(requiredFiles.size()),
            "failedRequiredFiles", failedRequiredNames.size() == 0 ? "null" : failedRequiredNames.toString(),
            "failedOptionalFiles", failedOptionalNames.size() == 0 ? "null" : failedOptionalNames.toString(),
            "useBackup", usingBackup ? "YES" : "NO"
        };
        listener.onComplete(allFiles.size(), uploadedCount, errMsg, infoExt);
    }

    /**
     * Queues the whole batch as one job and returns; the lock is held only while queuing. Every
     * file uses the config of the first entry, which is why switchToBackup only edits that entry's
     * config. The list must be non-empty, since get(0) is read first.
     */
    public final void uploadAll(ArrayList<FileEntry> files, ResultListener listener) {
        synchronized (lock) {
            AsyncExecutor.execute(new Runnable() {
                public void run() {
                    OSSConfig config = files.get(0).config;
                    // A fresh monitor and result map serve each batch: the upload callback fills
                    // the map and notifies, and the loop waits on the monitor.
                    final Object monitor = new Object();
                    final Map<String, Object> resultMap = new HashMap<>();
                    boolean isFileError = false;
                    int uploadCount = 0;
                    for (FileEntry file : files) {
                        // The map is reused per file; clearing it stops an earlier error message
                        // from leaking into this file's result. It stays empty until the callback answers.
                        resultMap.clear();
                        Map<String, Object> params = new HashMap<>();
                        params.put("fileName", file.fileName);
                        params.put("fileContent", file.content);
                        params.put("ossConfig", config);
                        params.put("callback", new APICallback<Map<String, Object>>() {
                            @Override
                            public void onSuccess(Map<String, Object> response) {
                                resultMap.put("result", true);
                                notifyWaiter();
                            }

                            public void notifyWaiter() {
                                synchronized (monitor) {
                                    try {
                                        monitor.notifyAll();
                                    } catch (Throwable t) {
                                    }
                                }

                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, String errorModel) {
                                resultMap.put("result", false);
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    resultMap.put("msg", errorMsg);
                                }
                                notifyWaiter();
                            }
                        });
                        RequestManager.getInstance().uploadFile(params, (APICallback<Map<String, Object>>) params.get("callback"));
                        synchronized (monitor) {
                            // Checking the map under the monitor skips the wait when the callback
                            // has already answered. Because notifyWaiter also takes the monitor,
                            // its notify cannot fall between this check and the wait.
                            if (resultMap.size() == 0) {
                                try {
                                    monitor.wait(20 * 1000);
                                } catch (Throwable ignore) {
                                }
                            }
                        }
                        // Anything but Boolean true, including no answer within 20 s, counts as a
                        // failure.
                        Object object = resultMap.get("result");
                        if (object != null && object instanceof Boolean && ((Boolean) object).booleanValue()) {
                            uploadCount++;
                            if (listener != null) {
                                // Each call overwrites isFileError, so only the value returned for
                                // the last file matters; true from it suppresses onComplete.
                                isFileError = listener.onFileUploaded(file.id, file.md5, file.fileName);
                            }
                        } else {
                            if (listener != null) {
                                isFileError = listener.onFileFailed(file.id, file.md5, file.fileName, (String) resultMap.get("msg"));
                            }
                        }
                    }
                    if (listener != null && !isFileError) {
                        // The bucket name of the batch config goes in the errMsg slot; for the
                        // optional phase it reaches reportResult as the error message.
                        listener.onComplete(files.size(), uploadCount, config.BucketName, null);

                    }
                }
            });
        }

    }

    /**
     * 切换到备用存储配置
     */
    public boolean switchToBackup() {
        String backupBucket = "";
        String backupEndPoint = "";
        // Backup values come only from the first required entry's config. Both the bucket and the
        // endpoint must be non-empty, otherwise nothing changes and false is returned.
        if (requiredFiles.size() > 0 && requiredFiles.get(0).config != null) {
            backupBucket = requiredFiles.get(0).config.backupBucketName;
            backupEndPoint = requiredFiles.get(0).config.backupOssEndPoint;
        }
        if (TextUtils.isEmpty(backupBucket) || TextUtils.isEmpty(backupEndPoint)) {
            return false;
        }
        if (requiredFiles.size() > 0 && requiredFiles.get(0).config != null) {
            requiredFiles.get(0).config.BucketName = backupBucket;
            requiredFiles.get(0).config.OssEndPoint = backupEndPoint;
        }
        // Optional entries are switched too, so the optional phase after a backup retry uses the
        // backup target.
        if (optionalFiles.size() > 0 && optionalFiles.get(0).config != null) {
            optionalFiles.get(0).config.BucketName = backupBucket;
            optionalFiles.get(0).config.OssEndPoint = backupEndPoint;
        }
        usingBackup = true;
        return true;
    }

    public void addFile(FileEntry file) {
        if (file == null) {
            return;
        }
        synchronized (lock) {
            allFiles.add(file);
        }
        // Example: with the counter at 1000, adding id 1005 sets it to 1006, and nextId then
        // returns 1007. An id at or below the counter leaves it unchanged.
        if (file.id > idGenerator.get()) {
            idGenerator.set(file.id + 1);
        }
    }

    public ArrayList<FileEntry> getAllFiles() {
        return allFiles;
    }

    public int nextId() {
        return idGenerator.incrementAndGet();
    }

    public void startUpload(ResultListener listener) {
        uploadedCount = 0;
        usingBackup = false;
        // Each entry goes to exactly one phase, and the chameleon prefix takes precedence over the
        // optional flag. The phase lists are appended to, so clearLists must run before the
        // entries are sorted again.
        for (FileEntry file : allFiles) {
            OSSConfig config = file.config;
            String fileName = file.fileName;
            if (fileName != null && config.chameleonFileNamePrefix != null && fileName.startsWith(config.chameleonFileNamePrefix)) {
                chameleonFiles.add(file);
            } else if (file.optional) {
                optionalFiles.add(file);
            } else {
                requiredFiles.add(file);
            }
        }
        dispatch(0, step, listener);
    }

    public void clearLists() {
        synchronized (lock) {
            allFiles = new ArrayList<>();
            chameleonFiles = new ArrayList<>();
            requiredFiles = new ArrayList<>();
            optionalFiles = new ArrayList<>();
        }
    }

    /**
     * Called at the end of a phase with its type and counts. The listener is passed through so
     * that the next phase reports to the same caller.
     */
    public interface Step {
        public void onStepFinished(int type, int uploaded, int total, ResultListener listener);
    }

    /**
     * One upload unit. id and md5 are only passed back to listener callbacks, while fileName,
     * content and config go into the upload request.
     */
    public static class FileEntry {
        public int id;
        public String md5;
        public String fileName;
        public byte[] content;
        public OSSConfig config;
        public boolean optional;

        public FileEntry(int id, String md5, String fileName, byte[] content, OSSConfig config, boolean optional) {
            this.id = id;
            this.md5 = md5;
            this.fileName = fileName;
            this.content = content;
            this.config = config;
            this.optional = optional;
        }
    }

    /**
     * A true return from onFileUploaded or onFileFailed for the last file in a batch stops
     * uploadAll from calling onComplete.
     */
    public interface ResultListener {

        void onInfo(String[] infos);

        boolean onFileUploaded(int id, String md5, String fileName);

        boolean onFileFailed(int id, String md5, String fileName, String errMsg);

        void onComplete(int total, int uploaded, String errMsg, String[] extras);
    }
}

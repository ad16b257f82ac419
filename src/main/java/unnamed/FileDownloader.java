/*
 * Downloads a URL to a local file, either in the background through download or on the calling
 * thread through downloadWithRetry and downloadSucceeded. download runs one background job per
 * URL: callers that arrive while that URL is pending are queued in pendingCallbacks under the URL,
 * and all of them get the same outcome. downloadWithRetry reuses an existing target file.
 * Otherwise it repeats the GET until it succeeds or the retry budget is spent, and checks the MD5
 * when one is given. Its result pair holds the file plus the URL or path, or a null file plus an
 * error code.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloader {

    /**
     * 下载的回调列表
     */
    public static Map<String, CopyOnWriteArrayList<APICallback<Pair<File, String>>>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * 下载文件
     *
     * @param urlPath      下载的文件的url
     * @param filePath     下载文件保存的本地文件路径
     * @param fileName     下载文件保存的文件名
     * @param fileMD5      下载文件的MD5
     * @param retryTimes   下载失败后重新下载的重试次数
     * @param fileCallback 下载结果的回调
     */
    public static void download(final String urlPath, final String filePath,
                                final String fileName, final String fileMD5,
                                final int retryTimes, final APICallback<Pair<File, String>> fileCallback) {
        // Parameter errors are reported at once on the calling thread, and nothing is queued.
        if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(filePath)) {
            if (fileCallback != null) {
                fileCallback.onError("NULL-PARAMS", TextUtils.isEmpty(urlPath) ? "urlPath is null" : "fileSavePath is null", null);
            }
            return;
        }
        // Lookup and insertion happen under the class lock, which the completion step also holds.
        // So a second caller cannot join a list that has already been removed and notified; it
        // starts a new download instead.
        synchronized (FileDownloader.class) {
            if (pendingCallbacks.get(urlPath) != null) {
                if (fileCallback != null) {
                    pendingCallbacks.get(urlPath).add(fileCallback);
                }
                // A joining caller starts no job of its own; the first caller's job will notify
                // it.
                return;
            }
            CopyOnWriteArrayList<APICallback<Pair<File, String>>> callbackList = new CopyOnWriteArrayList<>();
            if (fileCallback != null) {
                callbackList.add(fileCallback);
            }
            // The list is registered even when it is empty, so later callers for the same URL
            // still join it while a job with no callback runs.
            pendingCallbacks.put(urlPath, callbackList);
        }
        // The work and every callback run on the executor thread, not on the caller's thread.
        AsyncExecutor.execute(new Runnable() {

            public void run() {
                Pair<File, String> file;
                File fileDownloaded = new File(filePath + File.separator + fileName);
                String errMsg = "UNKNOWN";
                // An existing target file is reused without an MD5 check, and the second element
                // is then its absolute path. With an empty name the path is the folder, which is
                // no file: downloadWithRetry then names the file after the URL's MD5.
                if (!fileDownloaded.isFile()) {
                    file = downloadWithRetry(urlPath, filePath, fileName, fileMD5, retryTimes);
                    if (file != null) {
                        fileDownloaded = file.first;
                        errMsg = file.second;
                    } else {
                        fileDownloaded = null;
                    }
                } else {
                    file = new Pair<File, String>(fileDownloaded, fileDownloaded.getAbsolutePath());
                }
                synchronized (FileDownloader.class) {
                    // Removing the entry ends the grouping for this URL, so the next download call
                    // for it starts a fresh job. The callbacks run while the class lock is still
                    // held.
                    CopyOnWriteArrayList<APICallback<Pair<File, String>>> callbackList = pendingCallbacks.remove(urlPath);
                    if (fileDownloaded != null) {
                        for (APICallback<Pair<File, String>> callback : callbackList) {
                            callback.onSuccess(file);
                        }
                    } else {
                        // errMsg is the code that downloadWithRetry put in the pair's second
                        // element, such as "MD5-ERROR" or "RETRY-OVER".
                        for (APICallback<Pair<File, String>> callback : callbackList) {
                            callback.onError("DOWNLOAD-ERROR", errMsg, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * 下载文件
     *
     * @param urlPath      下载的文件的url
     * @param filePath     下载文件保存的本地文件路径
     * @param fileName     下载文件保存的文件名
     * @param fileMD5      下载文件的MD5
     * @param retryTimes   下载失败后重新下载的重试次数
     * @return 文件与其url或路径; 失败时文件为null; 参数为空时返回null
     */
    public static Pair<File, String> downloadWithRetry(String urlPath, String filePath, String fileName, String fileMD5, int retryTimes) {
        if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(filePath)) {
            // Empty arguments are only recorded as an event. The null return lets callers tell
            // this case apart from a failed download, which returns a pair with a null file.
            RecordService.getInstance().recordEvent(4, "dowloadFileError", "url", urlPath == null ? "null" : urlPath, "fileSavePath", filePath == null ? "null" : filePath, "fileName", fileName == null ? "null" : fileName, "fileMD5", fileMD5 == null ? "null" : fileMD5, "retryTimes", String.valueOf(retryTimes));
            return null;
        } else {
            if (TextUtils.isEmpty(fileName)) {
                // With no name, the file is named after the MD5 of the URL bytes, so the same URL
                // always maps to the same file and a later call finds it at the exists check.
                fileName = Md5Util2.getMd5(urlPath.getBytes());
            }

            File file = new File(filePath + File.separator + fileName);
            // An existing file is returned without a request or an MD5 check.
            if (file.exists()) {
                return new Pair<>(file, file.getAbsolutePath());
            }

            // downloadedTimes counts failures starting from -1, so up to retryTimes + 1 attempts
            // are made. With retryTimes 2, failures take it to 0, 1 and 2, and the third failure
            // returns RETRY-OVER.
            int downloadedTimes = -1;
            BufferedInputStream bis = null;
            OutputStream os = null;
            while (downloadedTimes < retryTimes) {
                try {
                    File filePathFile = new File(filePath);
                    if (!filePathFile.exists()) {
                        FileUtils3.mkdirs(filePathFile);
                    }
                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();
                    file = new File(filePath + File.separator + fileName);

                    url.openConnection();
                    bis = new BufferedInputStream(conn.getInputStream());
                    os = new FileOutputStream(file);
                    byte buf[] = new byte[1024];
                    int len;
                    while ((len = bis.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }

                    // Without an expected MD5, any completed read counts as success; the second
                    // element is then the URL, not a path.
                    if (TextUtils.isEmpty(fileMD5)) {
                        return new Pair<>(file, urlPath);
                    }

                    String localMD5 = Md5Util2.getFileMd5(file.getAbsolutePath());
                    if (fileMD5.equals(localMD5)) {
                        return new Pair<>(file, urlPath);
                    } else {
                        // A mismatch deletes the file and returns at once; it is not retried.
                        FileUtils3.delete(file);
                        return new Pair<>((File) null, "MD5-ERROR");
                    }
                } catch (Throwable t) {
                    RecordService.getInstance().recordException(t);
                    // Any exception, including a 5 s connect or 10 s read timeout, deletes the
                    // partial file, so the next attempt or a later call does not find it through
                    // exists().
                    FileUtils3.delete(file);
                    downloadedTimes++;
                    if (downloadedTimes >= retryTimes) {
                        return new Pair<>((File) null, "RETRY-OVER");
                    }
                } finally {
                    // Runs after every attempt, including the ones that return, so each attempt's
                    // streams are closed; a failure to close is only recorded.
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    } catch (Throwable t) {
                        RecordService.getInstance().recordException(t);
                    }
                }

            }
            // Reached only when retryTimes is negative, in which case the loop makes no request.
            return new Pair<>(file, file.getAbsolutePath());
        }
    }

    /**
     * 下载文件
     *
     * @param urlPath      下载的文件的url
     * @param filePath     下载文件保存的本地文件路径
     * @param fileName     下载文件保存的文件名
     * @param fileMD5      下载文件的MD5
     * @param retryTimes   下载失败后重新下载的重试次数
     * @return 是否下载成功
     */
    public static boolean downloadSucceeded(String urlPath, String filePath, String fileName, String fileMD5, int retryTimes) {
        // Success means a non-null pair with a non-null file. Both a null pair (bad arguments) and
        // a null file (failed download or MD5 mismatch) give false.
        Pair<File, String> result = downloadWithRetry(urlPath, filePath, fileName, fileMD5, retryTimes);
        return result != null && result.first != null;
    }
}

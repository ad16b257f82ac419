/*
 * Keeps the security config and mode files under the storage root that SecurityReporter reports.
 * Config requests return the file's text, and mode requests return the directory the archive was
 * unpacked into. Both reuse the local file when its digest equals the expected one. Otherwise they
 * download into a temp file, check its digest and only then move it into place. Mode archives are
 * extracted to a temp directory first, then moved into the deco directory. The singleton
 * constructor creates the security and deco directories. Each volatile flag keeps a second
 * download of its kind from starting while one runs.
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.io.File;
import java.util.List;

public class SecurityFileManager {

    /**
     * Set just before a mode download starts and cleared at the start of its onError or onFinish.
     * While it is set, fetchMode returns without invoking its callback.
     */
    private volatile boolean modeDownloading;
    /**
     * Same role for config downloads and fetchConfig.
     */
    private volatile boolean configDownloading;

    /**
     * Runs once, through SingletonHolder. It does not create the deco temp directory, which
     * unzipModeFile makes each time it extracts.
     */
    private SecurityFileManager() {
        ensureSecurityDir();
        ensureSecurityDecoDir();
    }

    public static SecurityFileManager getInstance() {
        // The JVM initializes SingletonHolder once, on the first call here, so only one instance
        // and one directory setup ever happen.
        return SingletonHolder.getInstance();
    }

    /**
     * Digest of the mode file, or an empty string if it does not exist.
     */
    @Nullable
    public String getModeContent() {
        String digest;
        File file = getModeFile();
        if (file.exists()) {
            digest = FileDigest.compute(file);
        } else {
            digest = "";
        }
        return digest;
    }

    /**
     * Digest of the config file, or an empty string if it does not exist.
     */
    @Nullable
    public String getConfigContent() {
        String digest;
        File file = getConfigFile();
        if (file.exists()) {
            digest = FileDigest.compute(file);
        } else {
            digest = "";
        }
        return digest;
    }

    /**
     * Security Decompression目标路径
     */
    public String getSecurityDecoDir() {
        // Every path is rebuilt from the storage root on each call, e.g. root "/r" gives
        // "/r/securityDeco".
        return SecurityReporter.getInstance().getStorage().getRootDir() + File.separator + "securityDeco";
    }

    /**
     * Decompression的临时目录
     */
    public String getDecoTempDir() {
        // Archives are extracted here first, so the deco directory is replaced only after an unzip
        // that produced files.
        return SecurityReporter.getInstance().getStorage().getRootDir() + File.separator + "securityDecoTemp";
    }

    /**
     * mode转存文件
     */
    @NonNull
    public File getModeTempFile() {
        // Downloads are written here and moved onto getModeFile only after their digest matches.
        return new File(getSecurityDir(), "modeTemp");
    }

    /**
     * config转存文件
     */
    @NonNull
    public File getConfigTempFile() {
        return new File(getSecurityDir(), "configTemp");
    }


    /**
     * mode文件
     */
    @NonNull
    public File getModeFile() {
        return new File(getSecurityDir(), "mode");
    }

    /**
     * config文件
     */
    @NonNull
    public File getConfigFile() {
        return new File(getSecurityDir(), "config");
    }

    private void log(String msg) {
        SecurityReporter.getInstance().log(msg);
    }

    /**
     * 获取Security目录
     */
    public String getSecurityDir() {
        return SecurityReporter.getInstance().getStorage().getRootDir() + File.separator + "security";
    }

    private void ensureSecurityDir() {
        String securityDir = getSecurityDir();
        File securityDirFile = new File(securityDir);
        if (!securityDirFile.exists()) {
            securityDirFile.mkdirs();
        }
    }

    private void ensureSecurityDecoDir() {
        String modeDecoDir = getSecurityDecoDir();
        File modeDecoDirFile = new File(modeDecoDir);
        if (!modeDecoDirFile.exists()) {
            modeDecoDirFile.mkdirs();
        }
    }

    private void ensureDecoTempDir() {
        String decoTempDir = getDecoTempDir();
        File decoTempDirFile = new File(decoTempDir);
        if (!decoTempDirFile.exists()) {
            decoTempDirFile.mkdirs();
        }
    }

    /**
     * Passes config text to callback. Without url or md5 it falls back to any local config file,
     * unverified. With both, it serves the local file if its digest equals md5 and otherwise
     * downloads.
     */
    public synchronized void fetchConfig(String url, String md5, final ResultCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            log("SecurityFileUtils#getConfig url or md5 empty");
            File configFile = getConfigFile();
            log("SecurityFileUtils#getConfig filePath: " + configFile.getAbsolutePath());
            if (configFile.exists()) {
                log("SecurityFileUtils#getConfig url or md5 empty read from local file.");
                // Read without a digest check, since there is no md5 to compare against.
                String content = FileUtils.readFile(configFile.getAbsolutePath());
                callback.onSuccess(content);
            } else {
                callback.onError("url or md5 empty");
            }
            return;
        }

        final File fileFinal = getConfigFile();
        log("SecurityFileUtils#getConfig filePath: " + fileFinal.getAbsolutePath());
        // Example: with md5 "abc" and a local file whose digest is "abc", the content is returned
        // at once. A missing file or any other digest falls through to a download.
        if (fileFinal.exists() && TextUtils.equals(FileDigest.compute(fileFinal), md5)) {
            log("SecurityFileUtils#getConfig read from local file.");
            String content = FileUtils.readFile(fileFinal.getAbsolutePath());
            callback.onSuccess(content);
            return;
        }

        // A call made while a download is running returns without invoking its callback. Only the
        // first caller is notified. Checked before the temp file is cleared, as that download
        // is writing it.
        if (configDownloading) {
            return;
        }
        final File fileTempPathFile = getConfigTempFile();
        log("SecurityFileUtils#getConfig fileTempPath: " + fileTempPathFile.getAbsolutePath());
        if (fileTempPathFile.exists()) {
            // Removes a leftover temp file so the download starts from nothing.
            FileUtils.deleteFile(fileTempPathFile);
        }

        // Set just before the download call. Both onError and onFinish clear it first, so a
        // callback that calls fetchConfig again can start a new download.
        configDownloading = true;

        log("SecurityFileUtils#getConfig download url: " + url);
        SecurityEventSender.download(url, fileTempPathFile, new DownloadListener() {
            @Override
            public void onStart(long totalSize, int responseCode) {
                log("SecurityFileUtils#getConfig onStart");
            }

            @Override
            public void onProgressUpdate(long position, long total) {
                log("SecurityFileUtils#getConfig onProgressUpdate position=" + position + ", total=" + total);
            }

            @Override
            public void onError(int errorCode, int statusCode) {
                configDownloading = false;

                log("SecurityFileUtils#getConfig onError currentThread: " + Thread.currentThread().getName() + ", errorCode=" + errorCode + ", statusCode=" + statusCode);
                notifyError("config download error! errorCode=" + errorCode + ", statusCode=" + statusCode);
                // The partial temp file is removed, and the existing final config stays as it was.
                FileUtils.deleteFile(fileTempPathFile);
            }

            @Override
            public void onFinish() {
                configDownloading = false;

                log("SecurityFileUtils#getConfig onFinish currentThread: " + Thread.currentThread().getName());
                // Finishing without a temp file counts as a failure.
                if (!fileTempPathFile.exists()) {
                    log("SecurityFileUtils#getConfig onFinish config download failed!");
                    notifyError("config download failed!");
                } else if (!TextUtils.equals(FileDigest.compute(fileTempPathFile), md5)) {
                    log("SecurityFileUtils#getConfig onFinish md5 not matched!");
                    notifyError("md5 not matched!");
                    // A mismatched download is discarded, so the final config file keeps its
                    // previous content.
                    FileUtils.removeFile(fileTempPathFile.getAbsolutePath());
                } else {
                    // Only a verified download replaces the final file, and its text is then read
                    // back from the new location.
                    FileUtils.moveFile(fileTempPathFile, fileFinal);
                    String content = FileUtils.readFile(fileFinal.getAbsolutePath());
                    log("SecurityFileUtils#getConfig onSuccess content: " + content);
                    notifySuccess(content);
                }
            }

            private void notifySuccess(String content) {
                if (callback != null) {
                    callback.onSuccess(content);
                }
            }

            private void notifyError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Resolves the unpacked mode directory. Success depends on whether the deco directory holds
     * files: without url or md5 it reports whatever is already unpacked. With a matching local
     * archive it re-extracts only if the deco directory is empty.
     */
    public synchronized void fetchMode(String url, String md5, final ResultCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            log("SecurityFileUtils#getMode url or md5 empty");
            notifyResult(callback);
            return;
        }

        final File fileFinal = getModeFile();
        log("SecurityFileUtils#getMode filePath: " + fileFinal.getAbsolutePath());
        if (fileFinal.exists() && TextUtils.equals(FileDigest.compute(fileFinal), md5)) {
            log("SecurityFileUtils#getMode read from local file.");

            if (!hasDecodedMode()) {
                // The unzip result is not checked here; notifyResult decides success by listing
                // the deco directory.
                unzipModeFile(fileFinal);
            }

            notifyResult(callback);
            return;
        }

        // As with config, a request made while a mode download runs returns without a callback.
        if (modeDownloading) {
            return;
        }
        final File fileTempPathFile = getModeTempFile();
        log("SecurityFileUtils#getMode fileTempPath: " + fileTempPathFile.getAbsolutePath());
        if (fileTempPathFile.exists()) {
            FileUtils.deleteFile(fileTempPathFile);
        }

        modeDownloading = true;

        log("SecurityFileUtils#getMode download url: " + url);
        SecurityEventSender.download(url, fileTempPathFile, new DownloadListener() {
            @Override
            public void onStart(long totalSize, int responseCode) {
                log("SecurityFileUtils#getMode onStart total=" + totalSize + ", responseCode=" + responseCode);
            }

            @Override
            public void onProgressUpdate(long position, long total) {
                log("SecurityFileUtils#getMode onProgressUpdate position=" + position + ", total=" + total);
            }

            @Override
            public void onError(int what, int extra) {
                modeDownloading = false;
                log("SecurityFileUtils#getMode onError currentThread: " + Thread.currentThread().getName() + ", errorCode=" + what + ", statusCode=" + extra);
                notifyError("mode download error! errorCode=" + what + ", statusCode=" + extra);
                FileUtils.deleteFile(fileTempPathFile);
            }

            @Override
            public void onFinish() {
                modeDownloading = false;
                log("SecurityFileUtils#getMode onFinish currentThread: " + Thread.currentThread().getName());
                if (!fileTempPathFile.exists()) {
                    log("SecurityFileUtils#getMode onFinish config download failed!");
                    notifyError("mode download failed!");
                } else if (!TextUtils.equals(FileDigest.compute(fileTempPathFile), md5)) {
                    log("SecurityFileUtils#getMode onFinish md5 not matched!");
                    notifyError("md5 not matched!");
                    FileUtils.deleteFile(fileTempPathFile);
                } else {
                    FileUtils.moveFile(fileTempPathFile, fileFinal);
                    // A failed unzip reports status 4, but notifyResult still runs and can report
                    // success if an earlier extraction left files in the deco directory.
                    if (!unzipModeFile(fileFinal)) {
                        SecurityReporter.getInstance().reportStatus(4);
                    }
                    notifyResult(callback);
                }
            }

            private void notifyError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * mode解压到目标目录
     */
    private boolean unzipModeFile(File modeFile) {
        // Returns true only when the archive produced at least one file and the temp directory was
        // then moved to the deco directory.
        if (modeFile == null) {
            return false;
        }

        final String decoTempDir = getDecoTempDir();
        log("SecurityFileUtils#unZipModeFile decoTemp: " + decoTempDir);
        File decoTempDirFile = new File(decoTempDir);
        // Old temp contents are wiped so that only this archive's files get moved.
        if (decoTempDirFile.exists()) {
            FileUtils.deleteDir(decoTempDir);
        }

        ensureDecoTempDir();

        List<File> files = FileUtils.unzip(modeFile.getAbsolutePath(), decoTempDir);
        // An empty result counts as failure: the temp directory is removed and the deco directory
        // keeps its old contents.
        if (files.size() == 0) {
            FileUtils.deleteDir(decoTempDir);
            return false;
        }
        String modeDecoDir = getSecurityDecoDir();
        FileUtils.moveDirectory(new File(decoTempDir), new File(modeDecoDir));
        return true;
    }

    /**
     * 判断解压目录中是否有文件
     */
    private boolean hasDecodedMode() {
        // True only if the deco directory exists and lists at least one entry. File.list() returns
        // null for a non-directory or an I/O error, and that counts as empty.
        boolean ret = false;
        String modeDecoPath = getSecurityDecoDir();

        File modeDecoFile = new File(modeDecoPath);
        log("SecurityFileUtils#getMode modeDecoPath: " + modeDecoPath);
        if (modeDecoFile.exists()) {
            String[] files = modeDecoFile.list();
            if (files != null && files.length > 0) {
                ret = true;
            }
            log("SecurityFileUtils#getMode onSuccess modeDecoPath: " + modeDecoPath);
        }
        return ret;
    }

    /**
     * Shared outcome for fetchMode. Success passes the deco directory path, not file content, and
     * the error message names that path.
     */
    private void notifyResult(final ResultCallback callback) {
        if (callback == null) {
            return;
        }

        boolean hasModule = hasDecodedMode();
        String modeDecPath = getSecurityDecoDir();
        if (hasModule) {
            callback.onSuccess(modeDecPath);
        } else {
            callback.onError("no files in " + modeDecPath);
        }
    }

    public interface ResultCallback {
        void onSuccess(String result);

        void onError(String message);
    }

    private static final class SingletonHolder {
        private static final SecurityFileManager INSTANCE = new SecurityFileManager();

        public static SecurityFileManager getInstance() {
            return INSTANCE;
        }
    }
}

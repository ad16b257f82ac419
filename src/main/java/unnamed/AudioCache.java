/*
 * Keeps audio files in a disk LRU cache under the app's media/audio folder, reached through one
 * shared instance. The cache is opened lazily by init, which get, writeInner and saveSync call
 * while the static opened flag is false; getFromMemory never opens it. saveSync checks its
 * arguments and thread, then writeInner copies a source file into a new cache entry, commits it
 * and deletes the source in the background. Lookups return the cached file's absolute path, or an
 * empty string when there is no cache, no entry or no file.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.minimap.ajx3.loader.picasso.DiskLruCache;
import com.autonavi.utils.io.FileUtil;
import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存音频文件到本地
 */
public class AudioCache {
    /**
     * Volatile so the unlocked checks in init, get, getFromMemory and writeInner see another
     * thread's open; it becomes true only after a successful open, so a failed open is tried again
     * on the next call.
     */
    public volatile static boolean opened = false;
    /**
     * Static monitor for opening the cache; being static, it and opened are shared by every
     * AudioCache, while diskCache belongs to each instance.
     */
    public static final byte[] lock = new byte[0];
    public DiskLruCache diskCache;
    /**
     * Resolved once when the instance is built; it is null when the folder could not be made, and
     * then init never opens the cache.
     */
    public volatile String cacheDir = getAudioPath();

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        public static final AudioCache INSTANCE = new AudioCache();
        public static AudioCache getInstance() {
            return INSTANCE;
        }
    }

    public AudioCache(){
    }

    public static AudioCache getInstance() {
        return Holder.getInstance();
    }

    /**
     * Double-checked opening: the lock is taken only while the cache is closed, and the second
     * check stops two waiting threads from both opening it. An IOException is logged and leaves
     * diskCache unset, as does a folder that could not be made.
     */
    public final void init() {
        long startTime = SystemClock.elapsedRealtime();
        if (!opened && null != cacheDir) {
            synchronized (lock) {
                if (!opened) {
                    try {
                        // Entries are read and written at value index 0 elsewhere in this class;
                        // the size argument works out to 31,457,280 bytes.
                        diskCache = DiskLruCache.open(new File(cacheDir), 1, 1, 1024 * 1024 * 30L, 3000);
                        opened = true;
                    } catch (IOException e) {
                        Logger3.error("IMAudioCache", "init() error:" + Log.getStackTraceString(e));
                    }
                }
            }
        }

        // Logged on every call, so a call made after the cache is open reports only the time of
        // the flag check.
        Logger3.info("IMAudioCache", "prepareLoadFile() time:" + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Succeeds only when the copied byte count equals the source length; a short copy or an
     * IOException returns false so the caller aborts the edit. Both streams are closed here.
     */
    public final boolean writeDisk(OutputStream os, String fromPath) {
        File srcFile = new File(fromPath);
        // Both streams are closed before the boolean is returned, so the caller commits or aborts
        // after the cache stream is already closed.
        try (os; InputStream fis = FileUtil.openInputStream(srcFile)) {
            long copySize = IOUtil.copyLarge(fis, os);
            // A copy that ends early, e.g. 4096 bytes of a 10000-byte file, counts as a failure.
            if (copySize == srcFile.length()) {
                return true;
            } else {
                Logger3.error("IMAudioCache", "writeDisk() error srcSize:" + srcFile.length() + ",copySize:" + copySize);
                return false;
            }
        } catch (IOException e) {
            Logger3.error("IMAudioCache", "writeDisk() error:" + Log.getStackTraceString(e));
        }
        return false;
    }

    public final String getInner(String key) {
        long startTime = SystemClock.elapsedRealtime();
        // Starts empty so every path that finds nothing returns an empty string, never null.
        String path = "";
        if (null == diskCache) {
            return path;
        }
        try {
            // A null snapshot means there is no readable entry for the key; a snapshot whose file
            // has gone from disk is handled the same way.
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (null != snapshot) {
                File file = snapshot.getFile(0);
                if (null != file && file.exists()) {
                    path = file.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            Logger3.error("IMAudioCache", "getInner() error:" + Log.getStackTraceString(e));
        }
        Logger3.info("IMAudioCache", "get() key:" + key + ",path:" + path);

        // Elapsed time is logged only when the host config has debug enabled; the config is looked
        // up again on each call.
        if (ServiceLocator.get(AppContext.class).getConfigSource().getConfig().isDebugEnabled()) {
            Logger3.debug("IMAudioCache", "getInner() elapsed time:" + (SystemClock.elapsedRealtime() - startTime));
        }
        return path;
    }

    public String get(@Nullable String key){
        // Opens the cache lazily; if opening fails, getInner sees a null diskCache and returns an
        // empty string.
        if (!opened) {
            init();
        }
        return getInner(key);
    }

    public String getFromMemory(String key) {
        // Does not open the cache: while it is closed, this looks for a file named key followed by
        // "0" directly in the cache folder and returns its path or an empty string.
        if (!opened) {
            Logger3.error("IMAudioCache", "getFromMemory() cache has not prepare!!!");
            File file = new File(cacheDir, key + "0");
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            return "";
        }
        return getInner(key);
    }

    public final String getAudioPath() {
        // Called from the cacheDir initializer; returns null instead of a path when mkdirs fails,
        // so cacheDir can be null.
        String rootDir = ImPaths.getRootDir();
        File audioDir = new File(rootDir, "media" + File.separator + "audio");
        boolean result = true;
        if (!audioDir.exists()) {
            result = audioDir.mkdirs();
        }
        if (!result) {
            Logger3.error("IMAudioCache", "getAudioPath() mkdirs error.");
            return null;
        }
        return audioDir.getAbsolutePath();
    }

    public final String writeInner(@NonNull String key, @NonNull String filePath) {
        long startTime = SystemClock.elapsedRealtime();
        String resultPath = "";
        try {
            File file = new File(filePath);
            // A missing source or a directory returns an empty string before the cache is opened.
            if (!file.exists() || file.isDirectory()) {
                Logger3.error("IMAudioCache", "writeInner() file not exits,key:" + key + ",filePath:" + filePath);
                return resultPath;
            }

            if (!opened) {
                init();
            }
            if (null == diskCache) {
                return resultPath;
            }

            // A null editor skips both the copy and the delete, and the method returns an empty
            // string.
            DiskLruCache.Editor editor = diskCache.edit(key);
            if (null != editor) {
                OutputStream os = editor.newOutputStream(0);
                // Only a committed write reaches the background delete; an aborted edit returns
                // early and leaves the source file in place.
                if (writeDisk(os, filePath)) {
                    editor.commit();
                    // Reads the entry back after the commit to get the absolute path of the stored
                    // copy.
                    DiskLruCache.Snapshot snapshot = diskCache.get(key);
                    resultPath = snapshot.getFile(0).getAbsolutePath();
                } else {
                    editor.abort();
                    Logger3.error("IMAudioCache", "writeInner() abort key:" + key + ",filePath:" + filePath);
                    return resultPath;
                }
                // Once the write was committed, the source is deleted in the background.
                TaskExecutor.getInstance().execute(()->{
                    try {
                        FileUtil.deleteFile(file);
                    } catch (Exception e) {
                        Logger3.error("IMAudioCache", "writeInner() deleteFile error:" + Log.getStackTraceString(e));
                    }
                });

            }
        } catch (IOException e) {
            Logger3.error("IMAudioCache", "writeInner() error:" + Log.getStackTraceString(e));
        }
        Logger3.info("IMAudioCache", "writeInner() successful key:" + key + ",filePath:" + filePath + ",resultPath:" + resultPath);

        if (ServiceLocator.get(AppContext.class).getConfigSource().getConfig().isDebugEnabled()) {
            Logger3.debug("IMAudioCache", "writeInner() elapsed time:" + (SystemClock.elapsedRealtime() - startTime));
        }
        return resultPath;
    }

    public String saveSync(@NonNull String key, @NonNull String filePath) {
        // A blank key or path returns an empty string without touching the cache.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath)) {
            Logger3.error("IMAudioCache", "saveSync() param error,key:" + key + ",filePath:" + filePath);
            return "";
        }

        // On the main thread this only logs and goes on with the write when debug is off; with
        // debug enabled it throws instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger3.error("IMAudioCache", " saveSync() please call this method in child thread,key:" + key + ",filePath:" + filePath);
            if (ServiceLocator.get(AppContext.class).getConfigSource().getConfig().isDebugEnabled()) {
                throw new IllegalStateException("IMAudioCache saveSync() please call this method in child thread,key:" + key + ",filePath:" + filePath);
            }
        }
        return writeInner(key, filePath);
    }
}

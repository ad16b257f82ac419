/*
 * Decides whether the device is short on storage and can send the user to DataFreeLowActivity. A
 * first check compares usable space in the data directory with 50 MiB. If that passes, a test
 * write to app storage counts as low space only when it fails with a no-space error. The singleton
 * computes the result once, and refreshLowSpace recomputes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.autonavi.utils.io.IOUtil;
import com.valdevia.activity.DataFreeLowActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class LowSpaceChecker {

    /**
     * Lazily created singleton whose flag is computed once, in the constructor.
     */
    public static LowSpaceChecker instance;
    public boolean isLowSpace;

    public LowSpaceChecker(Context context) {
        this.isLowSpace = isLowDiskSpace(context);
    }

    public static void startDataFreeLowActivity(Activity activity){
        try {
            Intent intent = new Intent(activity, DataFreeLowActivity.class);
            activity.startActivity(intent);

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    public static LowSpaceChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (LowSpaceChecker.class) {
                if (instance == null) {
                    instance = new LowSpaceChecker(context);
                }

            }
        }

        return instance;
    }

    public static boolean isLowDiskSpace(Context context) {
        boolean result = false;
        // 52428800 bytes is 50 × 1024 × 1024, i.e. 50 MiB; with 40 MiB free this returns true
        // without a test write.
        long spaceLimit = 52428800;
        if (android.os.Environment.getDataDirectory().getUsableSpace() < spaceLimit) {
            result = true;
        }
        if (result) {
            return true;
        } else {
            return checkWriteFailsNoSpace(context);
        }
    }

    /**
     * Writes 1024 zero bytes to a scratch file in the app's files directory. Only a failure whose
     * text contains "No space left on device" yields true; any other error, or failure to create
     * the file, yields false.
     */
    public static boolean checkWriteFailsNoSpace(Context context) {
        File file = new File(context.getFilesDir(), "checkNoSpace.txt");

        BufferedOutputStream bos = null;
        boolean isSpaceLow = false;

        try {
            if (!file.exists()) {
                boolean isCreate = file.createNewFile();
                if (!isCreate) {
                    return false;
                }
            }
            bos = new BufferedOutputStream(new FileOutputStream(file, false));
            byte[] buff = new byte[1024];
            bos.write(buff);
            bos.flush();

        } catch (Throwable e) {
            String msg = e.toString();
            if (msg.contains("No space left on device")) {
                isSpaceLow = true;

            }
        } finally {
            IOUtil.closeQuietly(bos);
        }

        // The scratch file is deleted whether or not the write succeeded; a delete failure is only
        // logged.
        try {
            FileCleaner.delete(file);

        } catch (Throwable e) {
            ErrorLogger.logError(e);

        }

        return isSpaceLow;
    }

    /**
     * Uses the cached result: returns true after starting the low-space screen, and false when
     * space is sufficient.
     */
    public static boolean redirectIfLowSpace(Activity activity) {
        if (!LowSpaceChecker.getInstance(activity).isLowSpace()) {
            return false;
        }

        startDataFreeLowActivity(activity);

        return true;
    }

    public boolean isLowSpace() {
        return isLowSpace;
    }

    public boolean refreshLowSpace(Context context) {
        isLowSpace = isLowDiskSpace(context);
        return isLowSpace;
    }
}

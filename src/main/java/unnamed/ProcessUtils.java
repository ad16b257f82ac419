/*
 * Finds the current process name by trying Application.getProcessName on API 28+, then reflection
 * on ActivityThread.currentProcessName, then /proc/<pid>/cmdline. The first non-empty result is
 * cached in the static processName. isMainProcess compares that name with the package name,
 * ignoring case, and scans the running processes when no name is found. It caches the result for
 * the life of the process. The static caches are not synchronized, so concurrent first calls may
 * each compute the value.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Utility to read process name by official way, and several other unofficial ways.
 * <p>
 *
 * <pre>{@code
 * if(ProcessUtils.isMainProcess(application)){
 *  // initialize main process
 * }else{
 *  // initialize background process
 * }
 * }</pre>
 */
public class ProcessUtils {

    /**
     * Boxed so that null means not yet computed.
     */
    public static Boolean isMainProcess;
    public static String processName;

    /**
     * Returns null below API 28.
     */
    @Nullable
    public static String getProcessNameApi28() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }

    public static boolean isMainProcess(Application application) {
        if (isMainProcess == null) {
            String pkgName = application.getPackageName();
            String processName = getProcessName();
            if (processName != null) {
                // For example, with package "pkg", the name "pkg:remote" gives false and "PKG"
                // gives true.
                isMainProcess = processName.equalsIgnoreCase(pkgName);
            } else {
                isMainProcess = checkMainProcessByActivityManager(application, pkgName);
            }
        }

        return isMainProcess;
    }


    /**
     * From android.app.ActivityThread#currentProcessName().
     */
    @Nullable
    public static String getCurrentProcessNameReflect() {
        String processName = null;

        try {
            // Passing false loads the class without initializing it. Any failure, including a
            // blocked hidden API, is swallowed and yields null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod("currentProcessName", new Class[0]);
            method.setAccessible(true);
            Object returnObj = method.invoke(null);
            if (returnObj != null && returnObj instanceof String) {
                processName = (String) returnObj;
            }
        } catch (Throwable e) {
            // ignored.
        }

        return processName;
    }

    /**
     * 从 /proc/pid/cmdline 文件读取当前进程名（不能保证成功）
     */
    @Nullable
    public static String readProcessCmdline() {
        String processName = null;
        BufferedReader reader = null;
        try {
            int pid = android.os.Process.myPid();
            File commFile = new File("/proc/" + pid + "/cmdline");
            reader = new BufferedReader(new FileReader(commFile));
            // trim strips the trailing NUL padding of cmdline. An empty file makes readLine return
            // null, and the resulting exception is swallowed, so the method returns null.
            processName = reader.readLine().trim();
        } catch (Throwable throwable) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return processName;
    }

    /**
     * 获取当前进程名
     *
     * @return process name. may be null.
     */
    public static String getProcessName() {
        // Each step writes its result into the cache field, so an empty or null result falls
        // through to the next method.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // 方法一：由 android.app.Application 提供
        processName = getProcessNameApi28();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // 方法二：通过反射 ActivityThread.currentProcessName
        processName = getCurrentProcessNameReflect();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // 方法三：通过读取文件 /proc/pid/cmdline (不能保证成功)
        processName = readProcessCmdline();
        return processName;
    }

    /**
     * 通过 ActivityManager 的 getRunningAppProcesses 判断是否是主进程（不能保证成功）
     */
    public static boolean checkMainProcessByActivityManager(Application app, String pkgName) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) app.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // The first process whose name matches the package decides the result by comparing PIDs.
        // No match gives false.
        for (ActivityManager.RunningAppProcessInfo ai : list) {
            if (ai.processName.equalsIgnoreCase(pkgName)) {
                return (ai.pid == pid);
            }
        }

        return false;
    }
}

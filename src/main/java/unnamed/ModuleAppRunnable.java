/*
 * Shared stateless Runnable whose run just calls ModuleAmapApp.runTask, so one instance can be
 * reused for every post.
 */
package unnamed;

import com.valdevia.ajx3.modules.ModuleAmapApp;

/**
 * 单例 Runnable，转调 ModuleAmapApp 的静态方法
 */
public final class ModuleAppRunnable implements Runnable {

    // 单例实例
    public static final ModuleAppRunnable INSTANCE = new ModuleAppRunnable();

    @Override
    public void run() {
        ModuleAmapApp.runTask();
    }
}

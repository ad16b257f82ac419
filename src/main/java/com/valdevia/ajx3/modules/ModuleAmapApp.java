/*
 * Keeps one static, thread-safe queue of tasks shared by all callers; runTask drains it in the
 * order added.
 */
package com.valdevia.ajx3.modules;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The AJX app module: tasks handed to it wait until runTask runs them, on the caller's thread.
 */
public class ModuleAmapApp {

    private static final ConcurrentLinkedQueue<Runnable> TASKS = new ConcurrentLinkedQueue<>();

    public static void addTask(Runnable task) {
        TASKS.add(task);
    }

    public static void runTask() {
        Runnable task;
        // Tasks added while draining run in the same call.
        while ((task = TASKS.poll()) != null) {
            task.run();
        }
    }
}

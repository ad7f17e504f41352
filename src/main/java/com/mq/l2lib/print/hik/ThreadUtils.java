package com.mq.l2lib.print.hik;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread, off the caller's thread.
 */
public class ThreadUtils {
    private static final ExecutorService background = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "l2lib-background");
        thread.setDaemon(true);
        return thread;
    });

    public static void postOnBackgroundThread(Runnable task) {
        background.execute(task);
    }
}

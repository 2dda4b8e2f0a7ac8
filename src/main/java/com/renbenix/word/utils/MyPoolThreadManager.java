/*
 * Runs background tasks on one shared pool of three threads; further tasks wait in the pool's
 * queue until a thread is free.
 */
package com.renbenix.word.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyPoolThreadManager {
    private static final MyPoolThreadManager INSTANCE = new MyPoolThreadManager();
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static MyPoolThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}

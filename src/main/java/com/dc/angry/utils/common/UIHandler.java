/*
 * A single enum instance owns one cached thread pool, so runOnSubThread and sub always hand work
 * to the same shared worker threads.
 */
package com.dc.angry.utils.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum UIHandler {
    INSTANCE;

    private final ExecutorService mSub = Executors.newCachedThreadPool();

    public void runOnSubThread(Runnable runnable) {
        mSub.execute(runnable);
    }

    /**
     * The worker threads' executor.
     */
    public ExecutorService sub() {
        return mSub;
    }
}

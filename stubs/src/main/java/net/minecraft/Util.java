// Stand-in for Minecraft's Util.
package net.minecraft;

import java.util.concurrent.ForkJoinPool;

public class Util {
    private static final ForkJoinPool BACKGROUND_EXECUTOR = new ForkJoinPool();

    /**
     * Real Util declares ExecutorService, not ForkJoinPool.
     */
    public static ForkJoinPool backgroundExecutor() {
        return BACKGROUND_EXECUTOR;
    }
}

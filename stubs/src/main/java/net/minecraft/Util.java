// Stand-in for Minecraft's Util.
package net.minecraft;

import java.util.concurrent.ForkJoinPool;
import java.util.function.Consumer;

public class Util {
    private static final ForkJoinPool BACKGROUND_EXECUTOR = new ForkJoinPool();

    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    public static ForkJoinPool backgroundExecutor() {
        return BACKGROUND_EXECUTOR;
    }
}

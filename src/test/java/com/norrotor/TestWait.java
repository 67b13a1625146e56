package com.norrotor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for work on the Rx io threads: runs the paused main looper until the condition holds
 * (at most 10 s), then fails if it never did.
 */
public final class TestWait {

    private TestWait() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer within 10 s");
        }
    }

    /**
     * Waits until no thread runs code of the class's inner classes (e.g. its location wait); the
     * class's own lambdas ($$Lambda, e.g. its geocoding) don't count.
     */
    public static void untilNoThreadInInnerClassesOf(Class<?> type) throws InterruptedException {
        until(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith(type.getName() + "$")
                        && !f.getClassName().startsWith(type.getName() + "$$Lambda"))));
    }
}

/*
 * Polls a condition while advancing the Robolectric main looper in 10 ms steps and sleeping 10 ms
 * of real time, so work that ends on background threads can post its results back before the
 * condition is read.
 */
package com.example.eastsound;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: answers from the network, the recorder and the engine come back through the
 * main looper, so it is run, 10 ms of its clock at a time, at least once and until the condition
 * holds (10 s at most).
 */
public final class MainLooper {

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Only real wall-clock time bounds the wait; the looper's own clock moves only through
            // idleFor.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!done.getAsBoolean());
    }
}

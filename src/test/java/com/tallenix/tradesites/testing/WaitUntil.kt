/*
 * Lets tests block on asynchronous results without real threads driving the UI: each round drains
 * the main looper, checks the condition, then sleeps a fixed step.
 */
package com.tallenix.tradesites.testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs what is queued on Robolectric's (paused) main looper, with short sleeps between rounds so
 * background work (server calls) can finish, until [condition] holds; fails after [timeoutMs].
 */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // Counts only the sleeps, not time spent idling or checking, so the real elapsed time can
    // exceed timeoutMs.
    var waited = 0L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) {
            return
        }
        // The condition is still checked once more when the limit is reached; with the default
        // 10_000 ms and 10 ms steps that makes up to 1001 checks.
        if (waited >= timeoutMs) {
            throw AssertionError("Condition not met within $timeoutMs ms")
        }
        Thread.sleep(STEP_MS)
        waited += STEP_MS
    }
}

private const val STEP_MS = 10L

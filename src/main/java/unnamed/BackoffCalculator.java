/*
 * Computes the next absolute run time in milliseconds for a job from its failure backoff, periodic
 * interval and flex settings, or from an override time. For a periodic job with an override set,
 * the override wins, optionally pushed to at least 15 minutes ahead. Otherwise the result is a
 * linear or exponential backoff capped at five hours, or the regular flex or interval schedule.
 */
package unnamed;

public final class BackoffCalculator {

    public static long computeNextDelay(boolean backoffRequested, int failureCount, BackoffType policy, long initialDelayMillis,
                                        long currentTimeMillis, int delayMode, boolean isPeriodic, long flexIntervalMillis,
                                        long flexOffsetMillis, long intervalMillis, long nextOverrideTimeMillis) {
        long delay = 0;
        // Long.MAX_VALUE is the sentinel for no override.
        boolean isNextOverrideTimeSet = nextOverrideTimeMillis != Long.MAX_VALUE;

        if (!isNextOverrideTimeSet || !isPeriodic) {
            if (!backoffRequested) {
                if (!isPeriodic) {
                    // A current time of -1 yields Long.MAX_VALUE, meaning no scheduled time.
                    if (currentTimeMillis == -1) {
                        return Long.MAX_VALUE;
                    } else {
                        return currentTimeMillis + flexIntervalMillis;
                    }
                } else {
                    if (delayMode == 0) {
                        delay = currentTimeMillis + flexIntervalMillis;
                    } else {
                        delay = currentTimeMillis + intervalMillis;
                    }

                    // Example with delayMode 0, current 1000, flex 300, interval 900 and
                    // flexOffset 300: delay is 1300, and since 300 differs from 900 the result is
                    // 600 + 1300 = 1900.
                    if (flexOffsetMillis != intervalMillis && delayMode == 0) {
                        return (intervalMillis - flexOffsetMillis) + delay;
                    } else {
                        return delay;
                    }
                }
            } else {
                if (policy == BackoffType.LINEAR) {
                    delay = initialDelayMillis * failureCount;
                } else {
                    // The exponential delay is initial times 2^(failureCount-1), computed in
                    // float. For example, 10000 with 3 failures gives 40000.
                    delay = (long) Math.scalb((float) initialDelayMillis, failureCount - 1);
                }

                // Cap the backoff delay at five hours
                if (delay > 18000000L) {
                    delay = 18000000L;
                }

                return currentTimeMillis + delay;
            }
        } else {
            // When delayMode is not 0, the override is raised to at least 900000 ms (15 minutes)
            // after the current time.
            if (delayMode != 0) {
                delay = currentTimeMillis + 900000L;

                if (nextOverrideTimeMillis < delay) {
                    return delay;
                }
            }
            return nextOverrideTimeMillis;
        }
    }
}

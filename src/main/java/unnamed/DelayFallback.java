package unnamed;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DefaultExecutorKt;

/** The delays of a dispatcher that has none of its own: kotlinx's default delay. */
public final class DelayFallback {
    public static final Delay INSTANCE = DefaultExecutorKt.getDefaultDelay();

    private DelayFallback() {
    }
}

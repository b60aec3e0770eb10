/*
 * Supplies the coroutine main dispatcher, built on a handler for the main looper, to the
 * dispatcher loader, which picks among factories by getLoadPriority.
 */
package unnamed;

import android.os.Looper;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/** The factory of the Android main dispatcher (kotlinx-coroutines-android's AndroidDispatcherFactory). */
public final class AndroidMainFactory implements MainDispatcherFactory {
    @Override
    public MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories) {
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            throw new IllegalStateException("The main looper is not available");
        }
        // The true flag asks for an asynchronous handler on the main looper.
        return HandlerDispatcherKt.from(HandlerDispatcherKt.asHandler(looper, true), null);
    }

    @Override
    public int getLoadPriority() {
        // Half of Integer.MAX_VALUE ranks this factory high while leaving room for one that ranks
        // higher.
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public String hintOnError() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }
}

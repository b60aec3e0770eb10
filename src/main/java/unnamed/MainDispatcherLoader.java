/*
 * Builds the main-thread HandlerDispatcher once, at class load. The factory list is collected
 * through two IteratorSequence wrappers and only its first entry is kept. A dispatcher is then
 * made over an async handler on the main Looper. If the factory or the Looper is missing,
 * ErrorHelper.illegalState is called instead and the dispatcher local stays null.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.HandlerDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;

// 类初始化时建立主线程调度器；没有可用的工厂或主 Looper 时报错。
public abstract class MainDispatcherLoader {

    public static final HandlerDispatcher mainDispatcher;

    static {
        int props = SystemProps.value;
        Object factory = null;
        String fastLoader = null;
        try {
            fastLoader = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
        }
        if (fastLoader != null) {
            Boolean.parseBoolean(fastLoader);
        }
        Iterator iterator;
        try {
            iterator = Arrays.asList(new AndroidMainFactory[]{new AndroidMainFactory()}).iterator();
        } catch (Throwable e) {
            // Any failure while building the factory list is rethrown as a
            // ServiceConfigurationError that carries the original message and cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        IteratorSequence sequence = new IteratorSequence(iterator, (byte) 3);
        Iterator factories = SequenceUtils.toList(new IteratorSequence(sequence)).iterator();
        // Only the first factory is kept. Each later entry is dereferenced in the loop, so a null
        // entry would throw.
        if (factories.hasNext()) {
            factory = factories.next();
            if (factories.hasNext()) {
                ((AndroidMainFactory) factory).getClass();
                do {
                    ((AndroidMainFactory) factories.next()).getClass();
                } while (factories.hasNext());
            }
        }
        HandlerDispatcher dispatcher = null;
        if ((AndroidMainFactory) factory != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                // HandlerDispatcherKt.from wraps the handler from HandlerUtils.asyncHandler with
                // no dispatcher name.
                dispatcher = HandlerDispatcherKt.from(HandlerUtils.asyncHandler(mainLooper), null);
            } else {
                ErrorHelper.illegalState("The main looper is not available");
            }
        } else {
            ErrorHelper.illegalState("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        mainDispatcher = dispatcher;
    }
}

/*
 * A class whose only public value is DEFAULT_ID. Its static initializer builds a StackTraceElement
 * named "_COROUTINE." plus the simple name of ArtificialStackFrames, taking the file and line from
 * a new exception's top frame. It then resolves two canonical class names. If either lookup
 * throws, the failure is wrapped in a ResultFailure and the name is replaced with a fixed string.
 */
package unnamed;

import _COROUTINE.ArtificialStackFrames;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class DebugConstants {
    public static final int DEFAULT_ID = 0;

    static {
        Throwable exception = new Exception();
        String simpleName = ArtificialStackFrames.class.getSimpleName();
        StackTraceElement topElement = exception.getStackTrace()[0];
        new StackTraceElement("_COROUTINE." + simpleName, "_", topElement.getFileName(), topElement.getLineNumber());
        Object className;
        Object temp;

        // Any Throwable from getCanonicalName becomes a ResultFailure. exceptionOrNull then
        // detects it, and the fixed class name below replaces it.
        try {
            className = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable th) {
            className = new ResultFailure(th);
        }

        if (NullChecks.exceptionOrNull(className) != null) {
            className = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        }

        try {
            temp = DebugConstants.class.getCanonicalName();
        } catch (Throwable th2) {
            temp = new ResultFailure(th2);
        }

        if (NullChecks.exceptionOrNull(temp) != null) {
            temp = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        }
    }
}

/*
 * Wraps one call to CacheExporter.export as a two-argument suspend lambda. The constructor
 * captures every export argument plus the completion continuation. create copies those arguments
 * into a fresh instance bound to a new completion, and invoke runs that copy. invokeSuspend
 * performs the export in a single step and returns its result.
 */
package unnamed;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CacheExportContinuation extends SuspendLambdaBase implements CoroutineFunction {
    public final ExportScope scope;
    public final DialogUtils dispatcher;
    public final File outputFile;
    public final String name;
    public final List entries;
    public final List extras;
    public final Map options;
    public final String prefix;
    public final int width, limit;
    public final Set keys;

    public CacheExportContinuation(ExportScope scope, DialogUtils dispatcher, File outputFile, String name, List entries, List extras, Map options, String prefix, int width, int limit, Set keys, Continuation completion) {
        // The 2 given to the base class is the lambda's arity, matching the two parameters that
        // invoke receives.
        super(2, completion);
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.outputFile = outputFile;
        this.name = name;
        this.entries = entries;
        this.extras = extras;
        this.options = options;
        this.prefix = prefix;
        this.width = width;
        this.limit = limit;
        this.keys = keys;
    }

    
    @Override
	public Continuation create(Object value, Continuation completion) {
        // The incoming value is ignored, so every created copy exports exactly the arguments
        // captured by this instance.
        return new CacheExportContinuation(scope, dispatcher, outputFile, name, entries, extras, options, prefix, width, limit, keys, completion);
    }

    
    @Override
    public Object invoke(Object p1, Object p2) {
        // The first argument is only cast to CoroutineScope and then dropped by create; each call
        // starts a new instance with Unit as its initial result.
        return ((CacheExportContinuation)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    
    @Override
    public Object invokeSuspend(Object $result) {
        // A failed resumption result is rethrown here, before the export starts.
        ResultUtils.throwOnFailure($result);
        return CacheExporter.export(this.scope, this.dispatcher, this.outputFile, this.name, this.entries, this.extras, this.options, this.prefix, this.width, this.limit, this.keys);
    }
}

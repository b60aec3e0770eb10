/*
 * Worker that passes its spec to the base class and holds one shared matcher config.
 */
package unnamed;

public final class RequestWorker extends WorkerBase {

    public static final MatcherBase DEFAULT_CONFIG = new MatcherBase((byte) 12);

    public RequestWorker(WorkerSpec spec) {
        super(spec);
    }
}

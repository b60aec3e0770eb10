package unnamed;

/**
 * Implementations receive the request text and the continuation to resume when done.
 */
public interface RequestHandler {
   Object handle(String request, Continuation continuation);
}

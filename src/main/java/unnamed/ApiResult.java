package unnamed;

/**
 * Outcome of a call to the app's servers: ApiSuccess, RefusedResult (the server said no, with a
 * message), one of the ApiFailure cases, or ApiCancelled.
 */
public abstract class ApiResult {
}

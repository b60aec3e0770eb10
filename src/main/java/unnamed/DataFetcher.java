package unnamed;

/**
 * Where document extraction reads attached files from (the app's AppContext, which opens content
 * Uris and renders PDF pages).
 */
public interface DataFetcher {
}

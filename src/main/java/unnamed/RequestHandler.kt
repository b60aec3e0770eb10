package unnamed

/**
 * A chat tool that answers a request text with its reply (a ChatTool); a suspend function, so
 * Java implementations take the continuation to resume when done.
 */
interface RequestHandler : ChatTool

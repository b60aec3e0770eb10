package unnamed;

/**
 * Where the chat's current request stands: IdleState, ReplyState (a reply is streaming),
 * PausedEvent (the user paused it; its draft can be edited and sent again).
 */
public abstract class ChatState {
}

package unnamed

/** Which model a chat request goes to: the main brain (CHAT) or the light background one. */
enum class ChatTarget { BRAIN, BACKGROUND }

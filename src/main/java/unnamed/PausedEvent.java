/*
 * Chat state for a paused turn, holding request id, turn id and content, with equality, hash and
 * string form over all three.
 */
package unnamed;

public final class PausedEvent extends ChatState {
    public final String content;
    public final String requestId;
    public final String turnId;

    public PausedEvent(String requestId, String turnId, String content) {
        // getClass on null throws NullPointerException, so a null turnId or content fails here
        // rather than later.
        turnId.getClass();
        content.getClass();
        this.requestId = requestId;
        this.turnId = turnId;
        this.content = content;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PausedEvent) {
            PausedEvent other = (PausedEvent) obj;
            if (this.requestId.equals(other.requestId) && Logger2.areEqual(this.turnId, other.turnId) && Logger2.areEqual(this.content, other.content)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds requestId and then turnId with multiplier 31, then adds the content hash.
        return this.content.hashCode() + ValueUtils.hashString(this.requestId.hashCode() * 31, 31, this.turnId);
    }

    @Override
    public final String toString() {
        return ValueUtils.appendTwo(StringBuilders.builderOf("Paused(requestId=", this.requestId, ", turnId=", this.turnId, ", content="), this.content, ")");
    }
}

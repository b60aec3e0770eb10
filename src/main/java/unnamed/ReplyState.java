/*
 * A chat state naming the streaming reply by its request and turn ids. Equality and the hash cover
 * both ids, and Objects.equals and Objects.hash let either id be null.
 */
package unnamed;

/** A reply is streaming for request requestId, in turn turnId. */
public final class ReplyState extends ChatState {
    public final String requestId;
    public final String turnId;

    public ReplyState(String requestId, String turnId) {
        this.requestId = requestId;
        this.turnId = turnId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // An instanceof test is enough because the class is final, so no subclass can make equals
        // asymmetric.
        if (!(other instanceof ReplyState)) {
            return false;
        }
        ReplyState that = (ReplyState) other;
        return java.util.Objects.equals(requestId, that.requestId) && java.util.Objects.equals(turnId, that.turnId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(requestId, turnId);
    }

    @Override
    public String toString() {
        return "Reply(requestId=" + requestId + ", turnId=" + turnId + ")";
    }
}

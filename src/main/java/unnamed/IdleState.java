/*
 * A stateless singleton state; callers compare it with INSTANCE, and it prints as "Idle".
 */
package unnamed;

/** No request is running. */
public final class IdleState extends ChatState {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
    }

    @Override
    public String toString() {
        return "Idle";
    }
}

/*
 * Plain mutable holder for a ready flag and a deadline value.
 */
package unnamed;

public final class LatchState {
    public boolean ready;
    public long deadline;
}

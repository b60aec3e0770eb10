/*
 * Base type for a unit of work, run through its single execute method.
 */
package unnamed;

public abstract class Task {
    public abstract void execute();
}

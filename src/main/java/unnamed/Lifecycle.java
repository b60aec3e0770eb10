/*
 * Abstract pair of start and stop hooks for subclasses to implement.
 */
package unnamed;

public abstract class Lifecycle {
    public abstract void start();

    public abstract void stop();
}

package unnamed;

/** A task run once all list listeners were told (ListenerRegistry.runAfterListeners). */
public interface Task2 extends Runnable {
}

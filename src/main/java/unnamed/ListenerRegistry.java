/*
 * Holds a list-update callback, a differ config, the default mode and a copy-on-write list of
 * subscribers, with the current snapshot starting as the shared empty list.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.ListUpdateCallback;

public final class ListenerRegistry {
    public static final Mode DEFAULT = new Mode((byte) 0);
    public final ListUpdateCallback addHandler;
    public final Mode mode;
    public int count;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public List snapshot = Collections.EMPTY_LIST;
    public List entries;
    public final AsyncDifferConfig removeHandler;

    public ListenerRegistry(ListUpdateCallback imageConfig, AsyncDifferConfig quotes) {
        this.addHandler = imageConfig;
        this.removeHandler = quotes;
        this.mode = DEFAULT;
    }

    /**
     * Iterates over a snapshot of the subscriber list taken when iteration starts, so changes made
     * meanwhile are not seen, then runs the task on the calling thread.
     */
    public final void runAfterListeners(Task2 task) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            DifferListAdapter baseAdapter = ((Subscriber) it.next()).adapter;
        }
        task.run();
    }
}

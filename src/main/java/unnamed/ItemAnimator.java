package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

/**
 * A RecyclerView item animator that fades rows in and out (as DefaultItemAnimator): the holders
 * whose add or remove animation is running, and the report once all have ended.
 */
public abstract class ItemAnimator extends SimpleItemAnimator {
    public final ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();

    /** Tells the RecyclerView the animations have finished, once none is left. */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}

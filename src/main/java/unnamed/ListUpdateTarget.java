package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter that BatchingUpdater reports its coalesced changes to (AdapterListUpdateCallback).
 */
public final class ListUpdateTarget {
    public final Object target;

    public ListUpdateTarget(RecyclerView.Adapter target) {
        this.target = target;
    }

    public final void dispatchInserted(int position, int count) {
        ((RecyclerView.Adapter) this.target).notifyItemRangeInserted(position, count);
    }
}

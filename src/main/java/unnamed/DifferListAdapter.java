package unnamed;

/**
 * A list adapter over a differ (androidx ListAdapter): the rows are the differ's current read-only
 * list, which the differ swaps when a new list is submitted and reports to this adapter.
 */
public abstract class DifferListAdapter extends ListAdapterBase {
    public final ListDiffer differ = new ListDiffer(this);
    /** The adapter itself, for callers that notify it as AdapterDataObservable. */
    public final DifferListAdapter adapterBase = this;

    @Override
    public int getItemCount() {
        return differ.readOnlyList.size();
    }

    /** Every row may have changed (notifyDataSetChanged). */
    public final void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public abstract void onBindViewHolder(ChatViewHolderBase holder, int position);
}

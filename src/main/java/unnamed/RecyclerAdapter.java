package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose subclasses build and bind ChatViewHolderBase rows through
 * createViewHolder(parent) and bindViewHolder(holder, position); every row has the same type.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract ChatViewHolderBase createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(ChatViewHolderBase holder, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ChatViewHolderBase) holder, position);
    }
}

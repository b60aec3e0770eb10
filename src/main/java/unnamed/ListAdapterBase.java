package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The base of the app's RecyclerView adapters, whose rows are ChatViewHolderBase holders. */
public abstract class ListAdapterBase extends RecyclerView.Adapter<ChatViewHolderBase> {
}

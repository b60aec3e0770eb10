package unnamed;

import android.view.View;
import android.widget.TextView;

/** A row of the memory list: the fact, its date and source, and the edit and delete buttons. */
public final class ProfileFactViewHolder extends ChatViewHolderBase {
    public final TextView valueView;
    public final TextView metaView;
    public final TextView editButton;
    public final TextView deleteButton;

    public ProfileFactViewHolder(View itemView, TextView valueView, TextView metaView, TextView editButton,
            TextView deleteButton) {
        super(itemView);
        this.valueView = valueView;
        this.metaView = metaView;
        this.editButton = editButton;
        this.deleteButton = deleteButton;
    }
}

/*
 * Click handler that toggles a message's id in the adapter's expanded set, then redraws that row
 * so binding shows the new state.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltetor.huibrain2.data.Message;

/** "展开全文/收起" under a long message: flips its expanded state and rebinds the row. */
public final class ExpandToggleListener implements View.OnClickListener {
    /**
     * The expanded state when the row was bound; the click flips it.
     */
    public final boolean expanded;
    public final MessageAdapter adapter;
    public final Message message;
    public final MessageViewHolder holder;

    public ExpandToggleListener(boolean expanded, MessageAdapter adapter, Message message, MessageViewHolder holder) {
        this.expanded = expanded;
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (expanded) {
            adapter.expandedMessages.remove(message.getId());
        } else {
            adapter.expandedMessages.add(message.getId());
        }
        // Read at click time; NO_POSITION means the row is detached or awaiting layout, so nothing
        // is redrawn.
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
        }
    }
}

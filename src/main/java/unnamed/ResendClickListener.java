package unnamed;

import android.view.View;

/**
 * The paused message's edit row. Built as (holder, adapter) it sends the edited text (the
 * adapter's resend handler, which answers whether the text was accepted) and leaves editing;
 * built as (adapter, holder) it turns the message into an edit field.
 */
public final class ResendClickListener implements View.OnClickListener {
    public final MessageAdapter adapter;
    public final MessageViewHolder holder;
    public final boolean send;

    public ResendClickListener(MessageViewHolder holder, MessageAdapter adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.send = true;
    }

    public ResendClickListener(MessageAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.send = false;
    }

    @Override
    public void onClick(View view) {
        if (send) {
            String text = holder.messageEditText.getText().toString();
            Object accepted = adapter.fileCache.invoke(text);
            if (!Boolean.TRUE.equals(accepted)) {
                return;
            }
            adapter.editing = false;
        } else {
            adapter.editing = true;
        }
        adapter.notifyDataSetChanged();
    }
}

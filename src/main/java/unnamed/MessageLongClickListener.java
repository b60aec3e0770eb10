/*
 * On a long press, copies the message's shown text to the clipboard after MathUtils.sanitize and
 * confirms with a short toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zaltetor.huibrain2.data.Message;

/** Long press on a finished reply: copies its text, cleaned of the app's in-band marks. */
public final class MessageLongClickListener implements View.OnLongClickListener {
    public final MessageAdapter adapter;
    public final Message message;
    public final MessageViewHolder holder;

    public MessageLongClickListener(MessageAdapter adapter, Message message, MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // The display text wins when set; otherwise the stored content is copied.
        String shown = message.getDisplayText() != null ? message.getDisplayText() : message.getContent();
        Context context = view.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("小慧", MathUtils.sanitize(shown)));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press.
        return true;
    }
}

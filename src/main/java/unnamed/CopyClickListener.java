/*
 * Copies a card's Markdown to the system clipboard when its copy icon is tapped, then shows a
 * short toast; the tapped view passed to onClick plays no part.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/** The copy icon of a material card: puts the card's Markdown on the clipboard. */
public final class CopyClickListener implements View.OnClickListener {
    public final MessageAdapter adapter;
    public final Context context;
    public final String markdown;
    public final ImageView icon;

    public CopyClickListener(MessageAdapter adapter, Context context, String markdown, ImageView icon) {
        this.adapter = adapter;
        this.context = context;
        this.markdown = markdown;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        // getSystemService returns Object, hence the cast; the clip is plain text, so the raw
        // Markdown source is copied, not the rendered card.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("小慧", markdown));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }
}

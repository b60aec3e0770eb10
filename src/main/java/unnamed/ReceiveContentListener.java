/*
 * Handles pasted or dropped content for a TextView by writing every clip item into its Editable
 * text. Content from the keyboard is passed back untouched. Anything else is consumed: the first
 * non-null item replaces the current selection, and each later item is added after a newline at
 * the cursor.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class ReceiveContentListener implements OnReceiveContentListener {
    public final ContentInfoCompat onReceiveContent(View view, ContentInfoCompat contentInfoCompat) {
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + contentInfoCompat);
        }
        ContentInfoCompat contentInfo = contentInfoCompat;
        // Source 2 is SOURCE_INPUT_METHOD; returning the content unchanged leaves it to the
        // default handling.
        if (contentInfo.getSource() == 2) {
            return contentInfoCompat;
        }
        ClipData clipData = contentInfo.getClip();
        int n = contentInfo.getFlags();
        TextView textView = (TextView) view;
        CharSequence repl = null;
        Editable text = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean found = false;
        for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            // Flag 1 is FLAG_CONVERT_TO_PLAIN_TEXT; styled text is then flattened with toString so
            // no spans are inserted.
            if ((n & 1) != 0) {
                CharSequence coerced = item.coerceToText(context);
                repl = coerced instanceof Spanned ? coerced.toString() : coerced;
            } else {
                repl = item.coerceToStyledText(context);
            }
            if (repl != null) {
                if (!found) {
                    int selStart = Selection.getSelectionStart(text);
                    int selEnd = Selection.getSelectionEnd(text);
                    // Start can exceed end for a backward selection, and a missing selection is
                    // -1, hence the min/max and the clamping at 0.
                    int grossStart = Math.min(selStart, selEnd);
                    int grossEnd = Math.max(selStart, selEnd);
                    int start = Math.max(0, grossStart);
                    int end = Math.max(0, grossEnd);
                    // Moving the cursor to the selection end before replacing lets it end up after
                    // the inserted text. For example, "abcd" with 1..3 selected and item "X"
                    // becomes "aXd" with the cursor after X.
                    Selection.setSelection(text, end);
                    text.replace(start, end, repl);
                    found = true;
                } else {
                    // Continuing the example, a second item "Y" then yields "aX\nYd".
                    text.insert(Selection.getSelectionEnd(text), "\n");
                    text.insert(Selection.getSelectionEnd(text), repl);
                }
            }
        }
        // Returning null tells the caller that no content is left for other handlers.
        return null;
    }
}

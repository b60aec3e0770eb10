package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's RecyclerView row holder; itemView is the row. */
public class ChatViewHolderBase extends RecyclerView.ViewHolder {
    public ChatViewHolderBase(View itemView) {
        super(itemView);
    }
}

package unnamed;

import com.zaltetor.huibrain2.MainActivity;

import java.util.List;

/**
 * Runs when a submitted message list is in place (kind 5): the list is scrolled to its newest
 * message.
 */
public final class ListCommitCallback implements Runnable {

    public final List list;

    public final MainActivity activity;

    public final byte kind;

    public ListCommitCallback(List list, MainActivity activity, byte kind) {
        this.list = list;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!list.isEmpty()) {
            activity.recyclerView.scrollToPosition(list.size() - 1);
        }
    }
}

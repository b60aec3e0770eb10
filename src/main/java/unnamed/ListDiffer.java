package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The list behind a RecyclerView adapter, diffed off the main thread the way androidx's
 * AsyncListDiffer does it, with its state open to the screen that submits lists: a submission
 * takes a new generation, a DiffTask diffs on the background executor, and only the newest
 * generation's result is applied, on the main thread.
 */
public final class ListDiffer {

    /** The executors the differ works on. */
    public static final class Config {
        public final Executor backgroundExecutor;
        public final Executor mainThreadExecutor;

        public Config(Executor backgroundExecutor, Executor mainThreadExecutor) {
            this.backgroundExecutor = backgroundExecutor;
            this.mainThreadExecutor = mainThreadExecutor;
        }
    }

    private static final Executor DIFF_EXECUTOR = Executors.newFixedThreadPool(2);

    public final ListChangeCallback updateCallback;

    public final Config config;

    /** The generation of the newest submission; older diffs are dropped when they finish. */
    public int maxScheduledGeneration;

    /** The current list, null before the first submission. */
    public List list;

    /** The current list as the adapter reads it. */
    public List readOnlyList = Collections.emptyList();

    public ListDiffer(RecyclerView.Adapter adapter) {
        AdapterListUpdateCallback toAdapter = new AdapterListUpdateCallback(adapter);
        this.updateCallback = new ListChangeCallback() {
            @Override
            public void onInserted(int position, int count) {
                toAdapter.onInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                toAdapter.onRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                toAdapter.onMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                toAdapter.onChanged(position, count, payload);
            }
        };
        Handler main = new Handler(Looper.getMainLooper());
        this.config = new Config(DIFF_EXECUTOR, main::post);
    }

    /** Runs the commit callback once the new list is in place. */
    public void dispatchListChanged(Runnable commitCallback) {
        if (commitCallback != null) {
            commitCallback.run();
        }
    }

    /** Puts a diffed list in place and reports the changes (main thread). */
    public void latchList(List newList, DiffUtil.DiffResult result, Runnable commitCallback) {
        list = newList;
        readOnlyList = Collections.unmodifiableList(newList);
        result.dispatchUpdatesTo(updateCallback);
        dispatchListChanged(commitCallback);
    }
}

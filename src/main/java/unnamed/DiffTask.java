package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.zaltetor.huibrain2.data.Message;

import java.util.List;
import java.util.Objects;

/**
 * Diffs an old and a new message list on the background executor, then applies the result on
 * the main thread unless a newer list was submitted meanwhile. Messages are the same item when
 * their ids match, and unchanged when they are equal and carry the same attached content.
 */
public final class DiffTask implements Runnable {

    public final ListDiffer differ;
    public final List oldList;
    public final List newList;
    public final int generation;
    public final Runnable commitCallback;

    public DiffTask(ListDiffer differ, List oldList, List newList, int generation, Runnable commitCallback) {
        this.differ = differ;
        this.oldList = oldList;
        this.newList = newList;
        this.generation = generation;
        this.commitCallback = commitCallback;
    }

    @Override
    public void run() {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                Object a = oldList.get(oldPosition);
                Object b = newList.get(newPosition);
                if (a instanceof Message && b instanceof Message) {
                    return ((Message) a).getId() == ((Message) b).getId();
                }
                return Objects.equals(a, b);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                Object a = oldList.get(oldPosition);
                Object b = newList.get(newPosition);
                if (a instanceof Message && b instanceof Message) {
                    // What attachGeneratedContent hangs on a row (letter card, charts, pictures,
                    // files) is not part of Message's equals, yet a change there must redraw it.
                    Message x = (Message) a;
                    Message y = (Message) b;
                    return x.equals(y) && Objects.equals(x.getSupportLetter(), y.getSupportLetter())
                            && x.getChartSpecJson().equals(y.getChartSpecJson())
                            && x.getImagePaths().equals(y.getImagePaths()) && x.getFilePaths().equals(y.getFilePaths());
                }
                return Objects.equals(a, b);
            }
        });
        differ.config.mainThreadExecutor.execute(() -> {
            if (differ.maxScheduledGeneration == generation) {
                differ.latchList(newList, result, commitCallback);
            }
        });
    }
}

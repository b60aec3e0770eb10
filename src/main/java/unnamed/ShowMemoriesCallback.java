package unnamed;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltetor.huibrain2.data.MemoryRepository;

import java.util.List;

/**
 * The result side of the memory dialog's load: shows the remembered facts in the list, or the
 * empty notice when there are none, and logs the timing of both stages.
 */
public final class ShowMemoriesCallback implements ClickHandler {
    public final TextView emptyView;
    public final RecyclerView list;
    public final Activity activity;
    public final MemoryRepository repository;
    public final ActivityHost host;
    public final float density;
    public final long startTime;
    public final byte kind;

    public ShowMemoriesCallback(TextView emptyView, RecyclerView list, Activity activity, MemoryRepository repository,
            ActivityHost host, float density, long startTime, byte kind) {
        this.emptyView = emptyView;
        this.list = list;
        this.activity = activity;
        this.repository = repository;
        this.host = host;
        this.density = density;
        this.startTime = startTime;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        List facts = (List) result;
        AppUtils.logElapsedTime(startTime, "\u8bfb\u5b8c\u8bb0\u5fc6\uff08" + facts.size() + " \u6761\uff09");
        emptyView.setVisibility(facts.isEmpty() ? 0 : 8);
        list.setAdapter(new ProfileFactAdapter(activity, facts, repository, host, density));
        AppUtils.logElapsedTime(startTime, "\u5217\u8868\u5c31\u7eea");
        return kotlin.Unit.INSTANCE;
    }
}

package unnamed;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltetor.huibrain2.data.KnowledgeRepository;

import java.util.List;

/**
 * The result side of the knowledge-base dialog's load: shows the documents in the list, or the
 * empty notice when there are none, and logs the timing of both stages.
 */
public final class KnowledgeLoadedCallback implements ClickHandler {
    public final TextView emptyView;
    public final RecyclerView list;
    public final Activity activity;
    public final KnowledgeRepository repository;
    public final ActivityHost host;
    public final float density;
    public final long startTime;
    public final byte kind;

    public KnowledgeLoadedCallback(TextView emptyView, RecyclerView list, Activity activity, KnowledgeRepository repository,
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
        List documents = (List) result;
        KnowledgeBaseDialogs.logElapsedTime(startTime, "读完资料（" + documents.size() + " 份）");
        // 0 is View.VISIBLE and 8 View.GONE.
        emptyView.setVisibility(documents.isEmpty() ? 0 : 8);
        list.setAdapter(new KnowledgeDocumentAdapter(activity, documents, repository, host, density));
        KnowledgeBaseDialogs.logElapsedTime(startTime, "列表就绪");
        return kotlin.Unit.INSTANCE;
    }
}

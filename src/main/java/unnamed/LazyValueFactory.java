package unnamed;

import android.app.Application;

import com.zaltetor.huibrain2.data.RepositoryBridgesKt;

/**
 * Builds a repository of the chat view model that needs its model gateway: kind 0 the knowledge
 * search, 1 the knowledge base, 2 the chat history search.
 */
public final class LazyValueFactory implements Action {
    public final Application application;
    public final ChatViewModel viewModel;
    public final byte kind;

    public LazyValueFactory(Application application, ChatViewModel viewModel, byte kind) {
        this.application = application;
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RepositoryBridgesKt.KnowledgeSearchRepository(this.application, this.viewModel.modelGateway);
            case 1:
                return RepositoryBridgesKt.KnowledgeRepository(this.application, this.viewModel.modelGateway);
            default:
                return RepositoryBridgesKt.ChatSearchRepository(this.application, this.viewModel.modelGateway);
        }
    }
}

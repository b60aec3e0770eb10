package unnamed;

/** Gives the trace report access to the chat's send manager (its view model). */
public final class TraceService {
    public final Object viewModel;

    public TraceService(SendManager viewModel) {
        this.viewModel = viewModel;
    }
}

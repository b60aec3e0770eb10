package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/**
 * A registered picker of the main screen: androidx's ActivityResultLauncher under the name the
 * app uses, handing launch on to the launcher it wraps. A MediaRequest input becomes androidx's
 * PickVisualMediaRequest.
 */
public final class ResultLauncher extends ActivityResultLauncher<Object> {
    private final ActivityResultLauncher delegate;

    public ResultLauncher(ActivityResultLauncher delegate) {
        this.delegate = delegate;
    }

    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        Object request = input instanceof MediaRequest ? ((MediaRequest) input).toPickRequest() : input;
        delegate.launch(request, options);
    }

    @Override
    public void unregister() {
        delegate.unregister();
    }

    @Override
    public ActivityResultContract<Object, ?> getContract() {
        return delegate.getContract();
    }
}

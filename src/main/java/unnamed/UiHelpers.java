package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.zaltetor.huibrain2.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Small bridges from the main screen to androidx: a view model's coroutine scope, and a callback
 * run on the screen's UI thread.
 */
public final class UiHelpers {

    private UiHelpers() {
    }

    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /** Runs the callback on the activity's UI thread; no option is chosen, so it gets null. */
    public static void withActivity(MainActivity activity, Function1 callback) {
        activity.runOnUiThread(() -> callback.invoke(null));
    }
}

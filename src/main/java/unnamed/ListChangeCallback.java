package unnamed;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Receives the changes a list diff finds (androidx ListUpdateCallback under the app's name).
 */
public interface ListChangeCallback extends ListUpdateCallback {
}

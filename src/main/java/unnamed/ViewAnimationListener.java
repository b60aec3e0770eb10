package unnamed;

import androidx.core.view.ViewPropertyAnimatorListener;

/** Listener of a view's property animation (start, end, cancel). */
public interface ViewAnimationListener extends ViewPropertyAnimatorListener {
}

package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Yields the view itself first, then descendants only for ViewGroups.
 */
private fun viewGroupWalker(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) {
        yieldAll(viewTreeWalkCoroutine(view))
    }
}

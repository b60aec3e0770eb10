/*
 * Lazily yields the given view first, then, for a ViewGroup, whatever walkViewTree yields.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.Sequence

private fun viewGroupWalker(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) {
        yieldAll(view.walkViewTree())
    }
}

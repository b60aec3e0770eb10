/*
 * Lazily yields every descendant of a ViewGroup depth-first, each parent before its children.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.Sequence

fun ViewGroup.walkViewTree(): Sequence<View> = sequence {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        yield(child); if (child is ViewGroup) yieldAll(child.walkViewTree())
    }
}

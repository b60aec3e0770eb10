package unnamed

import kotlinx.coroutines.channels.ProducerScope

// Work constraint tracking (SuspendTask variant 6): a tracker follows one device condition
// (network, battery...), a controller decides from the tracked state whether work must wait.

/** Whether a work constraint holds now. */
sealed interface ConditionState

object ConditionMet : ConditionState

/** The constraint does not hold; [reason] is the stop reason reported to WorkManager. */
data class ConditionNotMet(val reason: Int) : ConditionState

/** Follows one device condition and tells its listeners when it changes. Guarded by [lock]. */
abstract class ConditionTracker {
    val lock = Any()
    val listeners = LinkedHashSet<ConditionListener>()
    var currentState: Any? = null

    /** The condition as the system reports it now. */
    abstract fun readState(): Any?

    abstract fun startTracking()

    abstract fun stopTracking()

    fun removeListener(listener: ConditionListener) {
        synchronized(lock) {
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking()
            }
        }
    }

    /** Records a new state and tells every listener, once per change. */
    fun setState(newState: Any?) {
        val targets = synchronized(lock) {
            if (currentState == newState) return
            currentState = newState
            listeners.toList()
        }
        targets.forEach { it.onConditionChanged(newState) }
    }
}

/** Decides from a tracker's state whether work is held back, and why. */
abstract class ConditionController(val tracker: ConditionTracker) {
    abstract fun isConstrained(state: Any?): Boolean

    abstract fun reason(): Int
}

/** Sends the constraint state into a flow's channel each time the tracked condition changes. */
class ConditionListener(
    private val controller: ConditionController,
    private val channel: ProducerScope<ConditionState>
) {
    fun onConditionChanged(state: Any?) {
        channel.trySend(if (controller.isConstrained(state)) ConditionNotMet(controller.reason()) else ConditionMet)
    }
}

object TrackerTags {
    val TAG: String = androidx.work.Logger.tagWithPrefix("ConstraintTracker")
}

/** WorkManager's logger. */
object WorkLog {
    fun get(): androidx.work.Logger = androidx.work.Logger.get()
}

/** A work constraint state as the constraints tracker combines them. */
typealias ResourceItem = ConditionState

object ResourceItems {
    /** All constraints hold: the state emitted when no tracker reports a constraint. */
    val DEFAULT: ResourceItem = ConditionMet
}

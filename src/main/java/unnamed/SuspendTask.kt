/*
 * Runs one of several suspend bodies chosen by variant, casting first, second and input to
 * whatever that branch expects. A mismatched type throws ClassCastException at the cast. Only some
 * branches read input, and branches 4 and 11 take their collector or consumer from second instead.
 * Most branches return Unit, but 0, 9 and 10 return a Result and 5 returns a DAO count.
 */
package unnamed

import android.graphics.Bitmap
import com.zaltetor.huibrain2.MainActivity
import com.zaltetor.huibrain2.data.FeedTask
import com.zaltetor.huibrain2.data.FeedTaskDao
import com.zaltetor.huibrain2.ui.AuthActivity
import com.zaltetor.huibrain2.ui.PayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class SuspendTask(
    private val variant: Byte,
    private val first: Any?,
    private val second: Any?,
) {
    // input is the argument the task is invoked with; not every variant uses it
    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? = when (variant.toInt()) {
        // runCatching turns a failure of fetchStatus into a failed Result that is returned rather
        // than thrown.
        0 -> {
            val activity = first as AuthActivity
            runCatching { ApiClient.fetchStatus(activity) }
        }
        1 -> {
            val producer = first as StateProducer
            val scope = input as CoroutineScope
            // The block runs against a StateScope built from the producer's state and the caller's
            // coroutine context.
            val stateScope = StateScope(producer.state, scope.coroutineContext)
            val block = producer.block as suspend (StateScope) -> Any?
            block(stateScope)
            (producer.onFinished as () -> Any?).invoke()
            Unit
        }
        2 -> {
            val channel = input as ProducerScope<Any?>
            (first as ChannelSource).collectTo(channel)
            Unit
        }
        3 -> {
            val collector = input as FlowCollector<Any?>
            ((first as FlowOperator).flow as Flow<Any?>).collect(collector)
            Unit
        }
        4 -> {
            val upstream = first as Flow<Any?>
            // The upstream flow is collected into the collector given in second, not into input.
            val collector = second as ForwardingCollector
            upstream.collect(collector)
            Unit
        }
        5 -> {
            val dao = first as FeedTaskDao
            val taskId = (second as FeedTask).taskId
            dao.getDonePageCount(taskId)
        }
        6 -> {
            val channel = input as ProducerScope<ConditionState>
            val controller = first as ConditionController
            val listener = ConditionListener(controller, channel)
            val tracker = controller.tracker
            // Adding the listener, starting tracking and sending the first state all happen under
            // tracker.lock, so two concurrent subscribers cannot both see size 1 and start
            // tracking twice.
            synchronized(tracker.lock) {
                if (tracker.listeners.add(listener)) {
                    // the first listener starts the tracking
                    if (tracker.listeners.size == 1) {
                        // The state is read before startTracking, so the log line and the first
                        // emission both have a value.
                        tracker.currentState = tracker.readState()
                        WorkLog.get().debug(
                            TrackerTags.TAG,
                            tracker.javaClass.simpleName + ": initial state = " + tracker.currentState,
                        )
                        tracker.startTracking()
                    }
                    // For example, if isConstrained reports true for the current state, the
                    // channel gets ConditionNotMet carrying controller.reason(); otherwise
                    // ConditionMet.
                    val state: ConditionState = if (controller.isConstrained(tracker.currentState)) {
                        ConditionNotMet(controller.reason())
                    } else {
                        ConditionMet
                    }
                    // trySend does not suspend, which matters while the lock is held.
                    channel.trySend(state)
                }
            }
            // The branch suspends here until the channel closes, then unregisters the listener.
            channel.awaitClose { controller.tracker.removeListener(listener) }
            Unit
        }
        7 -> {
            val scope = input as StateScope
            val source = first as ObservedFlow
            source.collect(StateCollector(scope))
            Unit
        }
        8 -> {
            val holder = (first as StateScope).state
            // The value is only set once the holder reports ready.
            holder.awaitReady()
            holder.setValue(second)
            Unit
        }
        9 -> {
            val host = first as AppHost
            runCatching { ApiClient.fetchStatus(host) }
        }
        10 -> {
            val activity = first as MainActivity
            runCatching { ApiClient.fetchStatus(activity) }
        }
        11 -> {
            // The suspend producer in first runs to completion, and its value is passed to the
            // function in second.
            val value = (first as suspend () -> Any?).invoke()
            (second as (Any?) -> Any?).invoke(value)
            Unit
        }
        12 -> {
            val activity = first as PayActivity
            val bitmap = second as Bitmap
            // Saving runs on the IO dispatcher, while the alert is shown back in the calling
            // context.
            val saved = withContext(Dispatchers.IO) {
                QrCodeSaveTask.save(activity, bitmap)
            }
            val message = if (saved) {
                "二维码已保存到相册"
            } else {
                "保存失败。如您的手机不支持保存系统相册，您可以通过截屏的方式进行保存。"
            }
            activity.showAlert(message)
            Unit
        }
        else -> {
            (first as FlowCollector<Any?>).emit(input)
            Unit
        }
    }
}

package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * One piece of screen state that the view model's parts write and the screen observes: it is
 * published to [liveData] (set on the main thread, posted from any other; [kind] 0 always sets,
 * which must then happen on the main thread) and kept in a state flow that reads the latest
 * value at once. update, post, setState and showMessage are the same write under the names the
 * callers use.
 */
class StateHolder(
    @JvmField val liveData: MutableLiveData<Any?>,
    @JvmField val kind: Byte
) {
    @JvmField
    val stateFlow: MutableStateFlow<Any?> = MutableStateFlow(liveData.value)

    /** The latest value, as a flow. */
    @JvmField
    val flow: StateFlow<Any?> = stateFlow

    val state: StateFlow<Any?>
        get() = stateFlow

    val value: Any?
        get() = stateFlow.value

    fun update(value: Any?) {
        stateFlow.value = value
        if (kind.toInt() == 0 || Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    fun post(value: Any?) = update(value)

    fun setState(value: Any?) = update(value)

    fun showMessage(message: String) = update(message)
}

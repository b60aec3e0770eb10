/*
 * Ties the work in activeSession to whether the LiveData has active observers. Becoming active
 * cancels any pending timeout job and starts the session job if none exists. Becoming inactive
 * launches the timeout job on the main dispatcher.
 */
package unnamed

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 活跃时撤掉待执行的 timeoutJob 并按需启动 job；
 * 失活时在主线程启动 timeoutJob。
 */
class ScopedJobLiveData : LiveData<Any?>() {
    /**
     * While this is null, both lifecycle callbacks do nothing.
     */
    var activeSession: AutoJobHolder? = null

    suspend fun clearPending() {
    }

    /** Sets the value from outside (LiveData.setValue is protected); call it on the main thread. */
    fun emitValue(value: Any?) {
        this.value = value
    }

    override fun onActive() {
        super.onActive()
        activeSession?.let {
            it.timeoutJob?.cancel()
            // Clearing the field lets a later onInactive launch a new timeout job instead of
            // throwing.
            it.timeoutJob = null
            if (it.job == null) {
                it.job = it.scope.launch {
                    SessionWork(it).run()
                }
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        activeSession?.let {
            if (it.timeoutJob != null) {
                // Going inactive while a timeout job is still set throws IllegalStateException.
                error("Cancel call cannot happen without a maybeRun")
            } else {
                it.timeoutJob = it.scope.launch(Dispatchers.Main.immediate) {
                    TaskDispatchCoroutine2(0, it).run()
                }
            }
        }
    }
}

package unnamed

import androidx.lifecycle.viewModelScope
import com.zaltetor.huibrain2.data.AppDatabase
import com.zaltetor.huibrain2.data.getInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

// Shows the feed status again when live feed tasks are still stored.
suspend fun checkPendingFeeds(viewModel: ChatViewModel) {
    val db = AppDatabase.Companion.getInstance(viewModel.getApplication())
    val dao = db.feedTaskDao()
    val tasks = withContext(Dispatchers.IO) { awaitLiveTasks(dao) }
    if (tasks.isNotEmpty()) {
        // The update runs in a new viewModelScope coroutine with a queue count of 0, so this
        // function returns without waiting for it.
        viewModel.viewModelScope.launch {
            updateFeedStatus(viewModel, 0)
        }
    }
}

/** Started by MainActivity as a launch block: checks the pending feeds of the view model. */
class PendingFeedChecker(private val viewModel: ChatViewModel, completion: Continuation<*>?) : ScopedBlock() {
    override suspend fun runBlock() = checkPendingFeeds(viewModel)
}

package unnamed

import androidx.lifecycle.viewModelScope
import com.zaltetor.huibrain2.data.AppDatabase
import com.zaltetor.huibrain2.data.getInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Shows the feed status again when live feed tasks are still stored.
suspend fun checkPendingFeeds(viewModel: ChatViewModel2) {
    val db = AppDatabase.Companion.getInstance(viewModel.appContext)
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

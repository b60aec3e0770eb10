package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.MainActivity
import com.zaltetor.huibrain2.data.AppDatabase
import com.zaltetor.huibrain2.data.FeedPipeline
import com.zaltetor.huibrain2.data.FeedStaging
import com.zaltetor.huibrain2.data.FeedTask
import com.zaltetor.huibrain2.data.FeedTexts
import com.zaltetor.huibrain2.data.FeedWorker
import com.zaltetor.huibrain2.data.clear
import com.zaltetor.huibrain2.data.getInstance
import com.zaltetor.huibrain2.data.stage
import com.zaltetor.huibrain2.data.stageText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Starts a feed from the main screen's feed dialog: the pasted text or the picked files are
 * staged under a new task id, the task is recorded, and FeedWorker is queued to run it. Progress
 * then shows in the feed banner.
 */
object FeedLauncher {
    /** The dialog's status while the feed runs in the background. */
    const val WORKING = FeedTexts.FEED_FLOW_WORKING

    @JvmStatic
    fun feedText(activity: MainActivity, text: String) = launch(activity, FeedPipeline.Kind.TEXT, false) { context, taskId ->
        FeedStaging.INSTANCE.stageText(context, taskId, text, FeedTexts.FEED_TEXT_LABEL)
    }

    @JvmStatic
    fun feedFiles(activity: MainActivity, uris: List<Uri>, source: FileType, thinking: Boolean) =
        launch(activity, FeedPipeline.Kind.valueOf(source.name), thinking) { context, taskId ->
            FeedStaging.INSTANCE.stage(context, taskId, uris, uris.map { displayName(context, it) }) > 0
        }

    private fun launch(activity: MainActivity, kind: FeedPipeline.Kind, thinking: Boolean, stage: (Context, String) -> Boolean) {
        val app = activity.applicationContext
        // The banner and the feed dialog show this feed from now on, not the last one's result.
        activity.viewModel.progressState.value = BannerText(WORKING)
        activity.lifecycleScope.launch {
            val taskId = UUID.randomUUID().toString()
            val staged = withContext(Dispatchers.IO) { stage(app, taskId) }
            if (!staged) {
                withContext(Dispatchers.IO) { FeedStaging.INSTANCE.clear(app, taskId) }
                // Nothing was queued, so no worker reports: the dialog shows the failure and the banner hides.
                activity.viewModel.progressState.value = FeedError(FeedTexts.FEED_FAILED)
                activity.showNotice(FeedTexts.FEED_FAILED)
                return@launch
            }
            withContext(Dispatchers.IO) {
                AppDatabase.getInstance(app).feedTaskDao().insertTask(FeedTask(taskId, kind.name, thinking))
            }
            FeedWorker.enqueue(app, taskId, kind, thinking)
        }
    }

    /** The picked file's name, or the generic one when the provider gives none. */
    private fun displayName(context: Context, uri: Uri): String = runCatching {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    }.getOrNull() ?: FeedTexts.FEED_UNNAMED_FILE
}

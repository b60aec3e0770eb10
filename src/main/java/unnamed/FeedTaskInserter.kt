/*
 * Records the start of a feed task by inserting one row into the app database's feed task table
 * each time run is called.
 */
package unnamed

import android.app.Application
import com.zaltetor.huibrain2.data.AppDatabase
import com.zaltetor.huibrain2.data.FeedPipeline
import com.zaltetor.huibrain2.data.FeedTask
import com.zaltetor.huibrain2.data.getInstance

class FeedTaskInserter(
    private val application: Application,
    private val taskName: String,
    private val kind: FeedPipeline.Kind,
    private val manual: Boolean
) {
    suspend fun run() {
        // The kind is stored by its enum name, and the row starts with a zero in its fourth field
        // and the status string RUNNING.
        AppDatabase.getInstance(application).feedTaskDao().insertTask(
            FeedTask(
                this.taskName,
                this.kind.name,
                this.manual,
                0,
                "RUNNING"
            )
        )
    }
}

package unnamed

import android.content.DialogInterface
import android.net.Uri
import com.zaltetor.huibrain2.ui.MigrationActivity

/** "继续" in the import warning: goes on with importing the chosen file over the phone's data. */
class ImportConfirmListener(
    private val activity: MigrationActivity,
    private val target: Uri,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.confirmImport(target)
    }
}

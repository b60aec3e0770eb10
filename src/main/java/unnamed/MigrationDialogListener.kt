package unnamed

import android.content.DialogInterface
import com.zaltetor.huibrain2.ui.MigrationActivity

/** A button of the migration screen's dialogs; kind 1 (after an import) closes the app. */
class MigrationDialogListener(private val activity: MigrationActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finishAffinity()
    }
}

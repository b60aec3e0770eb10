package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The app's alert dialog builder (AppCompat's AlertDialog.Builder). */
class AlertBuilderDialog(context: Context) : AlertDialog.Builder(context)

package unnamed

import android.app.Dialog

/** Shows a dialog the app's way (DialogUtils.showDialog); [wide] widens it. */
fun showDialog(dialog: Dialog, wide: Boolean) = DialogUtils.showDialog(dialog, wide)

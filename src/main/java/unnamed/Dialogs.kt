package unnamed

/** The dialog that a submit closes (an AlertDialog; dismiss only). */
typealias PromptDialog = android.app.Dialog

/** The dialog that a submit closes (an AlertDialog; dismiss only). */
typealias Dialog2 = android.app.Dialog

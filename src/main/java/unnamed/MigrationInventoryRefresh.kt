/*
 * Reads the current data inventory and writes a one-line summary of the counts and total size into
 * the migration screen's text view.
 */
package unnamed

import com.zaltetor.huibrain2.data.DataMigration
import com.zaltetor.huibrain2.ui.MigrationActivity

suspend fun refreshMigrationInventory(activity: MigrationActivity) {
    val inv = DataMigration.inventory(activity.applicationContext)
    val size = DataMigration.humanSize(inv.bytes)
    val hint = "\u5f53\u524d\uff1a\u5bf9\u8bdd %1\$d \u6761\u3001\u77e5\u8bc6 %2\$d \u4efd\u3001\u8bb0\u5fc6 %3\$d \u6761\uff0c\u5171 %4\$s\u3002"
        .format(inv.chats, inv.documents, inv.memories, size)
    // This sets view text directly, so callers must run it on the main thread.
    activity.inventoryText.text = hint
}

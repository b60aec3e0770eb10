package com.zaltetor.huibrain2.data

import android.content.Context
import unnamed.Check
import unnamed.SecurePrefs

/**
 * Whose chats, memory and knowledge base are on this phone: the signed-in account is compared
 * with the account the local data was adopted for. The record is local data too, so a wipe
 * clears it with the rest.
 */
object DataOwnerGate {
    private const val PREFS = "huibrain2_data_owner"
    private const val KEY_OWNER = "owner"

    /** The verdict for the signed-in account; on a first use the account adopts the data. */
    @JvmStatic
    fun decide(context: Context): Check {
        val account = SecurePrefs.instance.getAuthAccountEmail(context)?.trim()?.lowercase().orEmpty()
        val owner = prefs(context).getString(KEY_OWNER, null)
        return when {
            owner == null -> {
                adopt(context)
                Check.FIRST_EVER
            }
            owner == account -> Check.SAME_OWNER
            else -> Check.DIFFERENT
        }
    }

    /** Records the signed-in account as the owner of the local data. */
    @JvmStatic
    fun adopt(context: Context) {
        val account = SecurePrefs.instance.getAuthAccountEmail(context)?.trim()?.lowercase().orEmpty()
        prefs(context).edit().putString(KEY_OWNER, account).commit()
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

package com.zaltetor.huibrain2.ui

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import unnamed.ConsentClickListener
import unnamed.PromptText

/**
 * The consent page shown before first use (MainActivity sends users here until they agree): the
 * notice on what the assistant does and keeps, with agree (records consent, opens the main screen)
 * and decline (closes the app).
 */
class ConsentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlertDialog.Builder(this)
            .setMessage(PromptText.TEXT)
            .setCancelable(false)
            .setPositiveButton("同意", ConsentClickListener(this, 0))
            .setNegativeButton("不同意", ConsentClickListener(this, 1))
            .show()
    }

    companion object {
        @JvmField
        val ZERO = 0
    }
}

/*
 * Starts MainActivity under Robolectric in three stored states and checks where it lands. With no
 * consent it goes to ConsentActivity, and with consent but no tokens it goes to AuthActivity. With
 * consent and stored tokens it stays open, showing its input, its send button and an empty message
 * list. Each test writes the preferences before building the activity, so the gates read that
 * state when the activity is created.
 */
package com.zaltetor.huibrain2

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.zaltetor.huibrain2.ui.AuthActivity
import com.zaltetor.huibrain2.ui.ConsentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SecurePrefs

/** The launch job: MainActivity's consent gate, sign-in gate, then the chat screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    /**
     * Writes consent_version 5 with commit(), so the value is stored before MainActivity is built.
     */
    private fun consent() =
        context.getSharedPreferences("huibrain2_consent", Context.MODE_PRIVATE).edit().putInt("consent_version", 5).commit()

    /**
     * Builds MainActivity through setup() and returns the class name of the first activity it
     * started, or null if it started none.
     */
    private fun nextStarted(): String? {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun withoutConsentOpensConsent() {
        assertEquals(ConsentActivity::class.java.name, nextStarted())
    }

    @Test
    fun withConsentButNoSignInOpensSignIn() {
        consent()
        assertEquals(AuthActivity::class.java.name, nextStarted())
    }

    @Test
    fun signedInShowsTheChatScreen() {
        consent()
        // The stored tokens only have to be present, because the assertions below check the screen
        // and not the session.
        SecurePrefs.INSTANCE.getPrefs(context).edit()
            .putString("auth_access_token", "a").putString("auth_refresh_token", "r")
            .putString("auth_account_email", "me@example.com").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(!activity.isFinishing)
        assertNotNull(activity.findViewById<EditText>(R.id.inputEditText))
        assertNotNull(activity.findViewById<ImageView>(R.id.sendButton))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewMessages)
        // A missing adapter counts as zero items, so the check fails only when messages are
        // already listed.
        assertEquals(0, list.adapter?.itemCount ?: 0)
    }
}

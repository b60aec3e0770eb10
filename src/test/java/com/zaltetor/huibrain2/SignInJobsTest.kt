/*
 * Exercises consent, sign-in, registration, password reset, sign-out, token refresh and account
 * deletion. It drives MainActivity, ConsentActivity and AuthActivity against the stub server,
 * whose auth part reports the last code it sent to each address or phone. Accounts are created or
 * signed in by posting to the stub directly, and their tokens are written to SecurePrefs under the
 * keys the app reads. The cached singletons are cleared before and after each test. Wipe tests run
 * until the marker file left by the wipe's first phase, then start MainActivity again for the
 * second phase.
 */
package com.zaltetor.huibrain2

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.work.testing.WorkManagerTestInitHelper
import com.zaltetor.huibrain2.ui.AuthActivity
import com.zaltetor.huibrain2.ui.ConsentActivity
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import unnamed.AppContext
import unnamed.AuthAction
import unnamed.HttpClient
import unnamed.SecurePrefs

/** Start, consent, sign-in and the account, from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = TestStubs.start()
    /**
     * Every account() registers with this password; it has 8 characters, the minimum for setting
     * one.
     */
    private val pw = "pw123456"

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // Running this before each test as well as after means the first test of a run also starts
        // with nothing cached.
        freshProcess()
        // Animations (the 60 s code countdown) run to their end at idle(); in few frames, not thousands.
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1))
    }

    /** The app keeps these for its process; each test is a fresh install in a fresh process. */
    @After
    fun freshProcess() {
        // Dropping the cached prefs, context, client and service makes the next use build them
        // anew instead of reusing the previous test's.
        SecurePrefs.cachedPrefs = null
        AppContext.sharedInstance = null
        AppContext.cachedInstance = null
        HttpClient.client = null
        HttpClient.cachedService = null
    }

    // ---- helpers ----

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(check: () -> Boolean): Boolean {
        // Runs up to 400 rounds of idle, check and a 10 ms sleep, roughly 4 s plus idle time;
        // callers assert the returned result.
        repeat(400) { idle(); if (check()) return true; Thread.sleep(10) }
        return false
    }

    private fun prefs() = SecurePrefs.INSTANCE.getPrefs(context)
    private fun consent() = context.getSharedPreferences("huibrain2_consent", 0).edit().putInt("consent_version", 5).commit()
    /** The next screen started (by any activity of the app), taken off the list. */
    private fun started(a: android.app.Activity) = shadowOf(a).nextStartedActivity?.component?.className

    private fun post(path: String, body: JSONObject): JSONObject {
        // The stub's base URL comes from a system property here, not from server.port().
        val c = URL(System.getProperty("huibrain2.stub.url") + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        // For a status of 400 or more the body is read from errorStream, so a refusal's JSON,
        // including its message, can be checked.
        return JSONObject((if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText())
    }

    /** An account made at the stand-in; signed in (its tokens stored as the app stores them) when asked. */
    private fun account(signIn: Boolean = false): String {
        // nanoTime keeps addresses unique across tests that share the stub.
        val email = "u${System.nanoTime()}@example.com"
        post("/auth/register", JSONObject().put("email", email))
        // Verifying with the code the stub issued sets the password to pw.
        post("/auth/verify", JSONObject().put("email", email).put("code", server.auth().lastCode(email)).put("password", pw))
        if (signIn) {
            val data = post("/auth/login", JSONObject().put("email", email).put("password", pw)).getJSONObject("data")
            // Consent is written with the tokens, so MainActivity goes straight through to the
            // chat screen.
            consent()
            prefs().edit().putString("auth_access_token", data.getString("access_token"))
                .putString("auth_refresh_token", data.getString("refresh_token")).putString("auth_account_email", email).commit()
        }
        return email
    }

    /** The program's start with consent given and nobody signed in: the sign-in screen it opens. */
    private fun signInScreen(): ActivityController<AuthActivity> {
        consent()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, intent.component?.className)
        // Building AuthActivity from the intent MainActivity started gives it the same extras the
        // app passes.
        return Robolectric.buildActivity(AuthActivity::class.java, intent).setup()
    }

    /** The chat screen's settings → 账号管理 → row: the screen that row opens. */
    private fun fromAccountSettings(main: MainActivity, row: String): ActivityController<AuthActivity> {
        main.findViewById<View>(R.id.settingsButton).performClick(); idle()
        clickText("账号管理"); clickText(row)
        // The screen is built from the intent the row started, so it opens for that row's job, as
        // the step checks show.
        val intent: Intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(AuthActivity::class.java, intent).setup()
    }

    private fun clickText(text: String) {
        // Searches the newest dialog, hidden views included, and idles after the click.
        find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick(); idle()
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * Returns null unless the newest dialog is an AlertDialog that is still showing, so a
     * dismissed message never counts.
     */
    private fun dialogText(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Sets every field, blanks included, which clears anything left from an earlier step; confirm
     * follows password unless given.
     */
    private fun fill(a: AuthActivity, account: String = "", code: String = "", password: String = "", confirm: String = password) {
        a.emailInput.setText(account); a.codeInput.setText(code); a.passwordInput.setText(password); a.confirmInput.setText(confirm)
    }

    private fun submit(a: AuthActivity) { a.primaryButton.performClick(); idle() }

    private fun sendCode(a: AuthActivity, target: String): String {
        // Keeps the code from before the click, so a repeated send to the same target counts only
        // once the code changes; the wait also needs requestPending to clear.
        val before = server.auth().lastCode(target)
        a.sendCodeButton.performClick()
        assertTrue(waitUntil { server.auth().lastCode(target) != before && !a.requestPending })
        return server.auth().lastCode(target)
    }

    private fun press(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick(); idle()
    }

    /** A wipe's first phase, up to the process restart it ends with: the test stands in for that by dropping the old screen. */
    private fun wipeUntilRestart(a: AuthActivity) {
        val marker = File(context.noBackupFilesDir, "wipe_pending")
        val looper = shadowOf(Looper.getMainLooper())
        // Steps the main looper one task at a time for up to 800 rounds, instead of calling
        // idle(), so it stops as soon as the marker file exists.
        repeat(800) { if (!marker.exists()) { if (!looper.isIdle) looper.runOneTask() else Thread.sleep(10) } }
        assertTrue(marker.exists())
        // Cancelling the old screen's coroutine scope drops its remaining work, as the end of the
        // process would.
        a.lifecycleScope.cancel()
        assertTrue(waitUntil { prefs().getString("auth_refresh_token", null) == null })
    }

    // ---- one test a job ----

    @Test
    fun consentAgreeOpensTheAppAndDeclineLeaves() {
        // Decline and agree are each tried on a ConsentActivity built from the same intent.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toConsent = shadowOf(main).nextStartedActivity
        assertEquals(ConsentActivity::class.java.name, toConsent.component?.className)
        val decline = Robolectric.buildActivity(ConsentActivity::class.java, toConsent).setup().get()
        // Declining finishes the screen without storing consent, so getInt returns its default of
        // 0.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(decline.isFinishing)
        assertEquals(0, context.getSharedPreferences("huibrain2_consent", 0).getInt("consent_version", 0))
        val agree = Robolectric.buildActivity(ConsentActivity::class.java, toConsent).setup().get()
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(5, context.getSharedPreferences("huibrain2_consent", 0).getInt("consent_version", 0))
        assertEquals(MainActivity::class.java.name, started(agree))
        assertTrue(agree.isFinishing)
    }

    @Test
    fun phoneSignInCountsDownAcrossRecreationAndOpensTheChatScreen() {
        // Builds a number unique to the run: 139 plus the last 8 digits of nanoTime, 11 digits in
        // all.
        val phone = "139${System.nanoTime().toString().takeLast(8)}"
        // Frames (the code countdown) run as the clock is moved on, not all at once at idle().
        ShadowChoreographer.setPaused(true)
        val c = signInScreen()
        c.get().tabPhone.performClick()
        fill(c.get(), phone)
        sendCode(c.get(), phone)
        // Moves the clock 3 s into the 60 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val state = Bundle()
        // Saves the state and destroys the screen, then builds a new one from the same intent and
        // Bundle, as recreation does.
        c.saveInstanceState(state).pause().stop().destroy()
        val a = Robolectric.buildActivity(AuthActivity::class.java, c.intent).setup(state).get()
        assertTrue(a.phoneTabSelected)
        // 60 s less the 3 s that passed leaves 57 s; the pattern accepts any value from 50 to 59.
        assertTrue(a.sendCodeButton.text.toString(), a.sendCodeButton.text.matches(Regex("重新获取（5\\d 秒）")))
        assertFalse(a.sendCodeButton.isEnabled)
        // The code is taken from the stub; submitting it is expected to open the chat screen.
        fill(a, phone, server.auth().lastCode(phone))
        submit(a)
        assertTrue(waitUntil { started(a) == MainActivity::class.java.name })
        assertEquals(phone, prefs().getString("auth_account_email", null))
        assertNotNull(prefs().getString("auth_access_token", null))
        // A new MainActivity plays the next start and stays open with the stored tokens.
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(chat.isFinishing)
        assertNotNull(chat.findViewById(R.id.inputEditText))
    }

    @Test
    fun registerAndForgotPasswordReturnToSignInAndTheNewPasswordSignsIn() {
        val email = "r${System.nanoTime()}@example.com"
        val a = signInScreen().get()
        a.registerLink.performClick()
        assertEquals(AuthAction.REGISTER, a.step)
        // The address is filled first so sendCode has a target; the second fill adds the code and
        // the password, with confirm following it.
        fill(a, email)
        fill(a, email, sendCode(a, email), pw)
        submit(a)
        assertTrue(waitUntil { a.step == AuthAction.LOGIN })
        a.forgotLink.performClick()
        assertEquals(AuthAction.FORGOT, a.step)
        fill(a, email)
        fill(a, email, sendCode(a, email), "newpass99")
        submit(a)
        assertTrue(waitUntil { a.step == AuthAction.LOGIN })
        fill(a, email, password = "newpass99")
        submit(a)
        assertTrue(waitUntil { started(a) == MainActivity::class.java.name })
        assertEquals(email, prefs().getString("auth_account_email", null))
        assertNotNull(prefs().getString("auth_refresh_token", null))
    }

    @Test
    fun logOutFromSettingsEndsTheSessionAndOpensSignIn() {
        account(signIn = true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settingsButton).performClick(); idle()
        clickText("账号管理"); clickText("退出登录")
        assertTrue(waitUntil { started(main) == AuthActivity::class.java.name })
        assertTrue(main.isFinishing)
        assertNull(prefs().getString("auth_refresh_token", null))
    }

    @Test
    fun anotherAccountsDataOnThePhoneAsksBeforeContinuing() {
        val first = account()
        val second = account()
        var a = signInScreen().get()
        // The first account signs in, which leaves its data on the phone.
        fill(a, first, password = pw); submit(a)
        assertTrue(waitUntil { started(a) == MainActivity::class.java.name })
        // clearAuth drops the tokens, but the first account's data stays behind.
        SecurePrefs.clearAuth(context)
        a = signInScreen().get()
        fill(a, second, password = pw); submit(a)
        assertTrue(waitUntil { dialogText()?.startsWith("这台手机上存有另一个账号的小慧资料") == true })
        // While the question is open, no screen is started.
        assertNull(started(a))
        // Declining clears the new tokens and keeps the sign-in screen open; submitting again asks
        // the same question.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(waitUntil { prefs().getString("auth_refresh_token", null) == null })
        assertFalse(a.isFinishing)
        submit(a)
        assertTrue(waitUntil { dialogText()?.startsWith("这台手机上存有另一个账号的小慧资料") == true })
        press(DialogInterface.BUTTON_POSITIVE)
        wipeUntilRestart(a)
        // The next start finishes the wipe; after consent again, the sign-in screen says what happened.
        assertEquals(ConsentActivity::class.java.name, started(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
        signInScreen()
        // The sign-in screen opened by signInScreen() shows the notice about the cleared data as
        // its newest dialog.
        assertEquals("这台手机上的小慧资料已清除。请重新登录。", dialogText())
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndAFailedRefreshEndsTheSession() {
        val phone = "138${System.nanoTime().toString().takeLast(8)}"
        post("/auth/sms/send", JSONObject().put("phone", phone))
        val data = post("/auth/sms/login", JSONObject().put("phone", phone).put("code", server.auth().lastCode(phone))).getJSONObject("data")
        consent()
        // "expired" is not a token the stub issued, while the refresh token is the real one from
        // the SMS login.
        prefs().edit().putString("auth_access_token", "expired").putString("auth_refresh_token", data.getString("refresh_token"))
            .putString("auth_account_email", phone).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var a = fromAccountSettings(main, "注销账号").get()
        assertTrue(a.isPhoneAccountDeletion())
        // Sending the code goes through the stored tokens: the refused access token is refreshed
        // once, so both tokens change.
        sendCode(a, phone)
        assertNotEquals("expired", prefs().getString("auth_access_token", "expired"))
        assertNotEquals(data.getString("refresh_token"), prefs().getString("auth_refresh_token", null))
        assertFalse(prefs().getString("device_id", null).isNullOrBlank())
        // Now the refresh token is refused too: the tokens go and the chat screen ends the session.
        prefs().edit().putString("auth_access_token", "expired").putString("auth_refresh_token", "refused").commit()
        a = fromAccountSettings(main, "注销账号").get()
        // The button is clicked directly instead of through sendCode, because with the refresh
        // refused no new code is expected.
        a.sendCodeButton.performClick()
        assertTrue(waitUntil { started(main) == AuthActivity::class.java.name })
        assertTrue(main.isFinishing)
        assertNull(prefs().getString("auth_access_token", null))
        assertTrue(waitUntil { dialogText() == "登录已过期，请重新登录。" })
    }

    @Test
    fun changePasswordThenDeleteAccountWipesThePhone() {
        val email = account(signIn = true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 修改密码 opens AuthActivity at the CHANGE_PWD step with the account address filled in.
        var a = fromAccountSettings(main, "修改密码").get()
        assertEquals(AuthAction.CHANGE_PWD, a.step)
        assertEquals(email, a.emailInput.text.toString())
        fill(a, email, sendCode(a, email), "changed99")
        submit(a)
        // A successful change finishes the screen and returns to the chat.
        assertTrue(waitUntil { a.isFinishing })
        a = fromAccountSettings(main, "注销账号").get()
        assertEquals(AuthAction.DELETE_ACCOUNT, a.step)
        // Deleting an email account asks only for the current password, here the changed one.
        fill(a, password = "changed99")
        submit(a)
        wipeUntilRestart(a)
        // The stub now refuses the deleted account, and its message is read from the error body.
        assertEquals("邮箱或密码不对", post("/auth/login", JSONObject().put("email", email).put("password", "changed99")).getString("message"))
        // The next start finishes the wipe: the marker goes, and so do the consent and the data.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(File(context.noBackupFilesDir, "wipe_pending").exists())
        assertEquals(ConsentActivity::class.java.name, started(next))
    }

    // ---- the rules the jobs rest on ----

    @Test
    fun signInRules() {
        val email = account()
        val a = signInScreen().get()
        // Codes are 6 characters; passwords to set at least 8, typed twice alike.
        a.tabPhone.performClick(); fill(a, "13900001111", "12345")
        assertFalse(a.primaryButton.isEnabled)
        // A 7-character password typed the same twice still keeps it disabled.
        a.registerLink.performClick(); fill(a, email, "123456", "short7x", "short7x")
        assertFalse(a.primaryButton.isEnabled)
        fill(a, email, "123456", "longenough", "different")
        submit(a)
        // Mismatched passwords are refused with a message when submitted.
        assertEquals("两次输入的密码不一样。", dialogText())
        // Back leaves the register step for sign-in, where the email tab is chosen.
        a.onBackPressed(); a.tabEmail.performClick()
        fill(a, "not-an-email", password = pw); submit(a)
        assertEquals("请输入正确的邮箱地址。", dialogText())
        // The stand-in's refusal is shown as it is.
        fill(a, email, password = "wrongpass"); submit(a)
        assertTrue(waitUntil { dialogText() == "邮箱或密码不对" })
        // The refusal stores no tokens.
        assertNull(prefs().getString("auth_access_token", null))
        // No network.
        HttpClient.client = OkHttpClient.Builder().addInterceptor { throw IOException("no route") }.build()
        fill(a, email, password = pw); submit(a)
        assertTrue(waitUntil { dialogText() == "网络不通，请检查后重试。" })
        // The button is usable again after the failure.
        assertTrue(a.primaryButton.isEnabled)
    }
}

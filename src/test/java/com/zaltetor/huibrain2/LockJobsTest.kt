/*
 * Drives the app lock through MainActivity's lock-exit button, LockActivity and the settings
 * dialogs, and reads the results straight from SecurePrefs keys such as applock_locked,
 * applock_salt and applock_fails. Each test starts from a freshly signed-in account, sets a code
 * directly or through the dialogs, then locks and starts the app again to get the lock screen
 * MainActivity puts in front. The wrong-code tests follow the failure count through plain retry
 * messages, a one-minute block and a countdown of tries left. On the tenth wrong code the wipe
 * tries to end the process, and wipes() intercepts that exit.
 */
package com.zaltetor.huibrain2

import android.content.Context
import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.work.testing.WorkManagerTestInitHelper
import com.zaltetor.huibrain2.ui.AuthActivity
import com.zaltetor.huibrain2.ui.LockActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import unnamed.AppLockUtils
import unnamed.Failure
import unnamed.SecurePrefs

/** The app lock, from the chat screen's 锁定退出 and the settings. */
@RunWith(RobolectricTestRunner::class)
class LockJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * nanoTime gives each test's signed-in account a different address.
     */
    private val email = "lock${System.nanoTime()}@example.com"

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        signIn(context, email, "login-pw-1")
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun prefs(key: String) = SecurePrefs.INSTANCE.read(context, key)
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun message() = dialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    /** Fills the latest dialog's fields in order (e.g. current code, new code, again) and presses its positive button. */
    private fun enterCodes(vararg codes: String, prompt: AlertDialog = dialog()) {
        val fields = ArrayList<EditText>()
        // Walks the view tree depth first, so the fields come back in layout order and codes[i]
        // lands in the i-th field.
        fun collect(v: View) { if (v is EditText) fields += v else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(prompt.window!!.decorView)
        codes.forEachIndexed { i, c -> fields[i].setText(c) }
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Opens settings from a new chat screen, then clicks each row by its text in whichever dialog
     * is newest, idling first so the dialog opened by the previous click is shown.
     */
    private fun settings(vararg rows: String) {
        main().findViewById<View>(R.id.settingsButton).performClick()
        for (row in rows) { idle(); clickText(ShadowDialog.getLatestDialog(), row) }
    }

    private fun setCode(code: String) = SecurePrefs.INSTANCE.setAppLockPassword(context, code)

    /** Locks as 锁定退出 does, starts the app again and returns the lock screen it puts in front. */
    private fun lockAndReturn(): LockActivity {
        val main = main()
        main.findViewById<View>(R.id.lockExitButton).performClick()
        idle()
        assertEquals("1", prefs("applock_locked"))
        // A second MainActivity plays the next start; with applock_locked at "1" it is expected to
        // start LockActivity, which is then built from that same intent.
        val started = shadowOf(main()).nextStartedActivity
        assertEquals(LockActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(LockActivity::class.java, started).setup().get()
    }

    private fun tryCode(lock: LockActivity, code: String) {
        lock.pinInput.setText(code)
        clickText(lock.window.decorView, "解锁")
        waitFor { !lock.locked || lock.isFinishing }
    }

    @Test
    fun lockingWithoutACodeSuggestsTheLockAndSetsASixDigitCode() {
        main().findViewById<View>(R.id.lockExitButton).performClick()
        idle()
        assertNotNull(findText(dialog(), "建议开启应用锁"))
        clickText(dialog(), "现在开启")
        clickText(ShadowDialog.getLatestDialog(), "设置解锁密码")
        // The prompt is kept because the refusal message opens its own dialog on top, and the
        // second enterCodes must fill the original prompt rather than that message.
        val prompt = dialog()
        enterCodes("111111", "111111")
        assertEquals("解锁密码太简单，请不要用相同或连续的数字。", message())
        enterCodes("135790", "135790", prompt = prompt)
        // Saving does not finish with the click, so the test waits until the salt is written.
        waitFor { prefs("applock_salt") != null }
        assertEquals(Failure, AppLockUtils.checkPassword(context, "135790"))
        // The fingerprint option, now in the settings; Robolectric's BiometricManager stands in for the
        // device: first without usable hardware, then with an enrolled fingerprint.
        val biometrics = Shadow.extract<ShadowBiometricManager>(context.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
        biometrics.setCanAuthenticate(false)
        settings("账号管理", "应用锁", "开启指纹解锁")
        assertEquals("这台手机没有录入指纹，或不支持指纹解锁。", message())
        biometrics.setCanAuthenticate(true)
        clickText(dialog(), "知道了")
        // Once the notice is dismissed, the last dialog still showing is the app-lock settings,
        // and the same row is tapped again now that a fingerprint can be used.
        clickText(ShadowDialog.getShownDialogs().last { it.isShowing }, "开启指纹解锁")
        assertTrue(AppLockUtils.isFingerprintEnabled(context))
        assertNotNull(findText(ShadowDialog.getLatestDialog(), "关闭指纹解锁"))
    }

    @Test
    fun lockAndExitLocksAndMovesTheTaskBack() {
        setCode("246810")
        val main = main()
        main.findViewById<View>(R.id.lockExitButton).performClick()
        idle()
        assertEquals("1", prefs("applock_locked"))
        // Locking is proven by the stored flag and by the task moving to the back, not by the
        // activity finishing.
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }

    @Test
    fun unlockWithTheRightCodeGoesBackToTheChat() {
        setCode("246810")
        val lock = lockAndReturn()
        tryCode(lock, "246810")
        assertNull(prefs("applock_locked"))
        assertEquals(MainActivity::class.java.name, shadowOf(lock).nextStartedActivity.component?.className)
        assertTrue(lock.isFinishing)
    }

    @Test
    fun wrongCodesBlockThenCountDownThenWipe() {
        setCode("246810")
        val lock = lockAndReturn()
        // Wrong codes one to four each only ask for another try.
        repeat(4) { tryCode(lock, "000001") }
        assertEquals("解锁密码不对，请再试一次。", message())
        tryCode(lock, "000001")
        assertEquals("输错次数太多，请 1 分钟后再试。", message())
        // Blocked for a minute; then the minute has passed.
        val (fails, until) = prefs("applock_fails")!!.split(",")
        // applock_fails holds "count,until", where until is a time in epoch milliseconds about 60
        // 000 ahead; the range allows 10 s for the time the test has taken.
        assertTrue(until.toLong() - System.currentTimeMillis() in 50_000L..60_000L)
        // Setting until to 0 keeps the count but ends the block, as if the minute had passed.
        SecurePrefs.INSTANCE.write(context, "applock_fails", "$fails,0")
        // On the sixth wrong code the message counts 10 − 6 = 4 tries left.
        tryCode(lock, "000001")
        assertEquals("解锁密码不对，还可以再试 4 次，全部输错会清除这台手机上的小慧资料。", message())
        // Wrong codes seven to nine follow; after the ninth, 10 − 9 = 1 try is left.
        repeat(3) { tryCode(lock, "000001") }
        assertEquals("解锁密码不对，还可以再试 1 次，全部输错会清除这台手机上的小慧资料。", message())
        lock.pinInput.setText("000001")
        wipes { clickText(lock.window.decorView, "解锁") }
        // New starts of MainActivity and AuthActivity play the next launch, after which the
        // sign-in screen shows the notice about the cleared data.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Robolectric.buildActivity(AuthActivity::class.java).setup()
        idle()
        assertNotNull(findText(ShadowDialog.getLatestDialog(), "解锁密码连续输错 10 次，这台设备上的小慧资料已清除。您的账号和余额不受影响，请重新登录。"))
    }

    /** Runs [tenthWrongCode] and checks that it wiped: the wipe's first phase ends the process (the second runs at the next start); here the exit is refused. */
    private fun wipes(tenthWrongCode: () -> Unit) {
        var exited = false
        // This SecurityManager allows every permission but refuses System.exit, recording the
        // attempt and throwing a SecurityException.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) { exited = true; throw SecurityException("exit") }
        })
        try {
            // runCatching swallows that exception and anything else the click throws, so the
            // outcome is judged only by the asserts below.
            runCatching { tenthWrongCode(); waitFor(300) { exited } }
        } finally {
            // Removing the manager in finally restores normal exits even when the click or the
            // wait failed.
            System.setSecurityManager(null)
        }
        assertTrue(exited)
        // The missing salt shows that the lock code was erased.
        assertNull(prefs("applock_salt"))
    }

    @Test
    fun forgottenCodeIsResetWithTheAccountPassword() {
        setCode("246810")
        val lock = lockAndReturn()
        clickText(lock.window.decorView, "忘记解锁密码？")
        val ask = dialog()
        // The account password here is the one setUp signed in with.
        enterCodes("login-pw-1")
        // Waits for the new-code dialog: a different dialog than the password prompt, with a 确定
        // button.
        waitFor { ShadowDialog.getLatestDialog() !== ask && findText(ShadowDialog.getLatestDialog(), "确定") != null }
        enterCodes("975310", "975310")
        waitFor { AppLockUtils.checkPassword(context, "975310") == Failure }
    }

    @Test
    fun changeTheCodeFromTheSettings() {
        setCode("246810")
        settings("账号管理", "应用锁", "修改解锁密码")
        enterCodes("246810", "582046", "582046")
        waitFor { AppLockUtils.checkPassword(context, "582046") == Failure }
    }

    @Test
    fun theTenthWrongCurrentCodeInTheSettingsWipes() {
        setCode("246810")
        // Stores nine failures with no block deadline, so the next wrong current code is the
        // tenth.
        SecurePrefs.INSTANCE.write(context, "applock_fails", "9,0")
        settings("账号管理", "应用锁", "修改解锁密码")
        wipes { enterCodes("000001", "582046", "582046") }
    }
}

/*
 * Runs the chat screen against the local stub server and checks what a sent message leaves behind.
 * That means the stored ChatEvents, four unique works each held back by a network constraint, and
 * the facts, digests and embeddings those works write when they run. setUp clears the Room
 * database and installs a WorkManager with a synchronous executor, and runWork marks one work's
 * constraints as met and polls until it finishes. UI checks search the newest AlertDialog's view
 * tree and match only visible TextViews with the exact text.
 */
package com.zaltetor.huibrain2

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.zaltetor.huibrain2.data.AppDatabase
import com.zaltetor.huibrain2.data.ChatEvent
import com.zaltetor.huibrain2.data.getInstance
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.SecurePrefs

/** The memory dialog and the background work on chats, from the chat screen. */
@RunWith(RobolectricTestRunner::class)
class MemoryJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = TestStubs.start()
    /**
     * These are the unique work names looked up through works().
     */
    private companion object {
        const val VECTORS = "huibrain2_chat_vector_backfill"
        const val DIGESTS = "huibrain2_chat_digest_backfill"
        const val MEMORY = "huibrain2_memory_extraction"
        const val KNOWLEDGE = "huibrain2_knowledge_catalog_retry"
    }
    private val db get() = AppDatabase.getInstance(context)
    /**
     * Today's date as yyyy-MM-dd, which begins the date labels that memory rows show.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        // Closing and clearing the instance means each test starts with no events or facts;
        // getInstance then opens it again.
        AppDatabase.closeAndClear()
        AppDatabase.getInstance(context)
        // SynchronousExecutor runs each work on the thread that hands it over, so no background
        // pool is involved.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /** Consent given and signed in at the sign-in stand-in (SMS login), tokens stored as the app keeps them. */
    private fun signIn() {
        context.getSharedPreferences("huibrain2_consent", Context.MODE_PRIVATE).edit().putInt("consent_version", 5).commit()
        val phone = "13800000017"
        // Asks the stub for an SMS code, then logs in with the code the stub reports as last
        // issued for this phone.
        post("/auth/sms/send", """{"phone":"$phone"}""")
        val data = JSONObject(post("/auth/sms/login", """{"phone":"$phone","code":"${server.auth().lastCode(phone)}"}"""))
            .getJSONObject("data")
        // The phone number is stored under auth_account_email, the same key that email accounts
        // use.
        SecurePrefs.INSTANCE.getPrefs(context).edit()
            .putString("auth_access_token", data.getString("access_token"))
            .putString("auth_refresh_token", data.getString("refresh_token"))
            .putString("auth_account_email", phone).commit()
    }

    private fun post(path: String, json: String): String {
        val c = URL("http://127.0.0.1:${server.port()}$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    private fun waitUntil(what: String, check: () -> Boolean) {
        // Polls for up to 8 s, idling the main looper before each check so posted UI work is
        // delivered, and fails with the given label on timeout.
        val end = System.currentTimeMillis() + 8000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    private fun events(): List<ChatEvent> = runBlocking { db.chatEventDao().getRecent(50) }

    /** Signed in, the chat screen sends [text] and waits until 小慧's answer is stored and the workers are enqueued. */
    private fun chat(text: String): MainActivity {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.inputEditText).setText(text)
        activity.findViewById<ImageView>(R.id.sendButton).performClick()
        // A final 小慧 answer is not enough on its own; the knowledge work must also exist before
        // the test goes on.
        waitUntil("the answer") { events().any { it.role == "xiaohui" && it.status == "final" } && works(KNOWLEDGE).isNotEmpty() }
        return activity
    }

    private fun works(name: String) = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get()

    /** Lets the network "come" for the unique work [name] and waits until it has run. */
    private fun runWork(name: String): WorkInfo {
        val wm = WorkManager.getInstance(context)
        // single() fails if the name has no work or more than one.
        val id = works(name).single().id
        // Marking every constraint of that work as met plays the network coming up.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(id)
        waitUntil("work $name") { wm.getWorkInfoById(id).get()!!.state.isFinished }
        return wm.getWorkInfoById(id).get()!!
    }

    private fun View.find(text: String): TextView? = when {
        // isShown leaves out hidden views, so a notice that has been hidden no longer matches.
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun shown(text: String) = dialog().window!!.decorView.find(text)
    /**
     * Clicks the text in the newest dialog and idles the main looper so that whatever the click
     * opens is shown.
     */
    private fun tap(text: String) = shown(text)!!.performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Fills the EditText of the dialog on top and presses one of its buttons. */
    private fun answer(text: String, button: Int) {
        // Fills the first EditText found depth first in the dialog's tree.
        val d = dialog()
        (d.window!!.decorView as ViewGroup).editText()!!.setText(text)
        d.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.editText(): EditText? = when (this) {
        is EditText -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).editText() }
        else -> null
    }

    // Job 5: each recorded sentence enqueues the four background workers, each waiting for a network.
    @Test
    fun aSentMessageEnqueuesTheFourBackgroundWorkersWaitingForNetwork() {
        chat("你好")
        for (name in listOf(VECTORS, DIGESTS, MEMORY, KNOWLEDGE)) {
            val info = works(name).single()
            // The work name is passed as the assertion message, so a failure shows which work
            // broke.
            assertEquals(name, WorkInfo.State.ENQUEUED, info.state)
            assertEquals(name, NetworkType.CONNECTED, info.constraints.requiredNetworkType)
        }
    }

    // Job 2: memory extraction turns the new chat into a "对话记要" fact, with a feedback row, and moves the cursor.
    @Test
    fun memoryExtractionStoresAFactFromTheChat() {
        val activity = chat("我下个月要去杭州出差，记得提醒我带伞")
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(MEMORY).state)
        // These are the facts stored under the predicate 对话记要; this chat is expected to produce
        // exactly one.
        val facts = runBlocking { db.profileFactDao().getByPredicateForDedup("对话记要") }
        assertEquals(1, facts.size)
        assertTrue(facts[0].valueJson, facts[0].valueJson.contains("杭州出差"))
        val feedback = runBlocking { db.memoryFeedbackDao().getByFact(facts[0].id) }
        assertEquals("ADD", feedback.single().action)
        val cursor = runBlocking { db.memoryExtractionCursorDao().get() }!!
        // A cursor equal to the newest event id means extraction ran through every stored event.
        assertEquals(events().maxOf { it.id }, cursor.lastSuccessCursor)
        activity.findViewById<View>(R.id.settingsButton).performClick()
        tap("记忆管理")
        // The fact then appears in the memory dialog, dated today and labelled as inferred.
        waitUntil("the fact in 记忆管理") { shown(facts[0].valueJson) != null }
        assertNotNull(shown("$today · 小慧推断的"))
    }

    // Job 3: the chat digest worker writes a one-sentence digest of a long chat event.
    @Test
    fun chatDigestFillsTheDigestOfALongMessage() {
        // The message is a first sentence followed by the same long sentence 20 times; the
        // expected digest is the first sentence alone.
        chat("我最喜欢的水果是芒果。" + "芒果又甜又香，每年夏天我都会买很多。".repeat(20))
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(DIGESTS).state)
        val user = events().single { it.role == "user" }
        assertEquals("我最喜欢的水果是芒果。", user.digest)
    }

    // Job 4: the chat vector worker embeds the chat events and fills their search text.
    @Test
    fun chatVectorsFillTheMissingEmbeddings() {
        chat("我家的猫叫团子")
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(VECTORS).state)
        for (event in events()) {
            // Both the user's event and the answer's event need a non-empty vector and non-blank
            // search text; the role names the one that failed.
            assertTrue(event.role, (event.vectorBlob?.size ?: 0) > 0)
            assertTrue(event.role, !event.ftsText.isNullOrBlank())
        }
    }

    // Job 1: settings → 记忆管理: empty notice, add, edit, mark wrong, forget.
    @Test
    fun memoryDialogAddsEditsMarksWrongAndForgets() {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.settingsButton).performClick()
        tap("记忆管理")
        waitUntil("the empty notice") { shown("小慧还没有记住任何事情") != null }

        tap("＋ 添加一条记忆")
        answer("我对花生过敏", DialogInterface.BUTTON_POSITIVE)
        waitUntil("the added memory") { shown("我对花生过敏") != null }
        assertNotNull(shown("$today · 您自己说的"))

        tap("修改")
        answer("我对花生和芒果过敏", DialogInterface.BUTTON_POSITIVE)
        waitUntil("the edited memory") { shown("我对花生和芒果过敏") != null }

        // 删除 opens a choice: its neutral button marks the memory wrong and keeps it under a new
        // label, and its positive button forgets it.
        tap("删除")
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick() // 这是错的
        waitUntil("the wrong label") { shown("$today · 已标记为错误") != null }

        tap("删除")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick() // 忘掉
        waitUntil("the memory forgotten") { shown("小慧还没有记住任何事情") != null }
        // Forgetting removes the row from the database, not just from the list.
        assertEquals(0, runBlocking { db.profileFactDao().getCount() })
    }

    // Rules: a blank memory is refused; an empty digest answer becomes a tombstone.
    @Test
    fun blankMemoryIsRefusedAndAnEmptyDigestIsATombstone() {
        val activity = chat("我喜欢爬山")
        activity.findViewById<View>(R.id.settingsButton).performClick()
        tap("记忆管理")
        tap("＋ 添加一条记忆")
        // Three spaces are refused, so no fact is stored.
        answer("   ", DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, runBlocking { db.profileFactDao().getCount() })

        // A user event of 301 spaces is inserted directly, so the digest work finds it without any
        // chat.
        val blank = runBlocking { db.chatEventDao().insert(ChatEvent(turnId = "t", role = "user", content = " ".repeat(301))) }
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(DIGESTS).state)
        assertEquals(" ", events().single { it.id == blank }.digest)
    }
}

package com.zaltetor.huibrain2

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IdleState
import unnamed.PausedEvent
import unnamed.ReplyState
import unnamed.SecurePrefs
import unnamed.AppLog
import com.zaltetor.huibrain2.data.AppDatabase
import com.zaltetor.huibrain2.data.getInstance
import org.junit.After
import unnamed.ConversationController
import unnamed.AttachmentMessage
import unnamed.MarkdownTableView
import com.zaltetor.huibrain2.data.Message
import android.content.Intent
import android.net.Uri
import com.zaltetor.huibrain2.ui.AuthActivity
import com.zaltetor.huibrain2.ui.MigrationActivity
import com.zaltetor.huibrain2.ui.PayActivity
import androidx.lifecycle.LiveData
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import android.content.DialogInterface
import java.time.Duration

/** The chat screen's jobs, from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        signIn(context, "chat${System.nanoTime()}@example.com", "pw123456")
    }

    /** Each test starts with an empty database: the shared one is closed and its file deleted. */
    @After
    fun tearDown() {
        // The path is read first because getInstance may open the database. After closeAndClear
        // the file can be deleted; deleteDatabase also removes the journal and WAL files beside
        // it.
        val path = AppDatabase.getInstance(context).openHelper.writableDatabase.path!!
        AppDatabase.closeAndClear()
        android.database.sqlite.SQLiteDatabase.deleteDatabase(java.io.File(path))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, for at most [ms] milliseconds. */
    private fun waitFor(ms: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Runs [action] once, on the main thread, the first time [live] holds a value that [pred] accepts. */
    private fun <T> once(live: LiveData<T>, pred: (T) -> Boolean, action: () -> Unit) {
        // The flag makes the action run once. The observer is never removed, so every later value
        // is checked against the flag and ignored.
        var done = false
        live.observeForever { if (!done && pred(it)) { done = true; action() } }
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun listTexts(a: MainActivity): String {
        val list = a.findViewById<RecyclerView>(R.id.recyclerViewMessages)
        // RecyclerView only keeps children for rows that are laid out. The list scrolls to the
        // end, is measured unbounded, and is laid out 20000 px tall so that many rows, and the
        // newest ones, are bound before their texts are read.
        list.scrollToPosition(a.adapter.itemCount - 1)
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }.joinToString("\n")
    }

    private fun type(a: MainActivity, text: String) {
        a.findViewById<EditText>(R.id.inputEditText).setText(text)
        a.findViewById<ImageView>(R.id.sendButton).performClick()
    }

    private fun label(a: MainActivity) = a.findViewById<TextView>(R.id.thinkingLabel).text.toString()
    /**
     * createdFromResId tells which drawable resource the button shows, so tests can tell the send
     * icon from the pause icon.
     */
    private fun sendIcon(a: MainActivity) = shadowOf(a.findViewById<ImageView>(R.id.sendButton).drawable).createdFromResId

    @Test
    fun sendAMessageAndGetTheReply() {
        val a = start()
        val before = a.messages.size
        // Blank input must add no message and leave the send icon in place.
        type(a, "   ")
        idle()
        assertEquals(before, a.messages.size)
        assertEquals(R.drawable.ic_send, sendIcon(a))
        val steps = mutableListOf<Any?>()
        // Every status value is kept, so the check after the reply can see that some step ended
        // with the apology line.
        a.viewModel.statusText.observeForever { steps.add(it) }
        var whileReplying = ""
        // When the reply's first step shows, the send button is a pause button and the thinking
        // bar shows it; then 12 s pass with no further progress.
        once(a.viewModel.statusText, { a.chatState is ReplyState && it != listOf("小慧听旨中……") && (it as List<*>).isNotEmpty() }) {
            whileReplying = "${sendIcon(a) == R.drawable.ic_pause} ${a.thinkingBar.visibility} ${label(a)}"
            android.os.Handler(Looper.getMainLooper()).post { ShadowSystemClock.advanceBy(Duration.ofMillis(12100)) }
        }
        type(a, "你好小慧")
        // The input box is emptied as soon as the message is sent.
        assertEquals("", a.inputEditText.text.toString())
        assertTrue(waitFor { a.chatState is IdleState && listTexts(a).contains("您说的是：「你好小慧」") })
        assertEquals("true ${View.VISIBLE} 正在组织回答...", whileReplying)
        assertTrue(steps.toString(), steps.any { (it as List<*>).lastOrNull() == "不好意思，让您久等了！" })
        assertTrue(listTexts(a).contains("你好小慧"))
        assertEquals(R.drawable.ic_send, sendIcon(a))
    }

    @Test
    fun pauseAReplyOrCancelTheTask() {
        val a = start()
        // A reply whose text is already streaming asks first: continue, or cancel the task.
        val texts = mutableListOf<String>()
        // At the first non-empty pending choice during a reply, pressing send opens the dialog.
        // Its texts are kept, and the negative button is clicked. The check below shows that this
        // cancels the task, because the user's message is then gone.
        once(a.viewModel.pendingChoice, { !(it as String?).isNullOrEmpty() && a.chatState is ReplyState }) {
            a.sendButton.performClick()
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            texts += texts(dialog.window!!.decorView)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        }
        type(a, "讲个故事")
        assertTrue(waitFor { a.chatState is IdleState && texts.isNotEmpty() && (a.messages as List<Message>).none { it.content == "讲个故事" } })
        assertTrue(texts.toString(), texts.contains("要继续，还是取消这次任务？") && texts.contains("继续"))
        // Paused before any text came: the strip says "已停止" and the turn waits as a draft.
        once(a.viewModel.sourceState, { it is ReplyState }) { a.sendButton.performClick() }
        type(a, "再讲一个")
        assertTrue(waitFor { label(a) == "已停止" })
        assertTrue(a.chatState is PausedEvent)
        // The paused turn's "取消任务" erases it.
        assertTrue(waitFor { listTexts(a).contains("重新发送") })
        inList(a, "取消任务").performClick()
        assertTrue(waitFor { a.chatState is IdleState && (a.messages as List<Message>).none { it.content == "再讲一个" } })
    }

    private fun dialogView() = ShadowDialog.getLatestDialog().window!!.decorView

    /** Clicks the view showing [text] in the latest dialog. */
    private fun tap(text: String) {
        // find does not check isShown, so this can match a hidden view. performClick returns false
        // when the view has no listener, and the text is used as the failure message.
        assertTrue(text, find(dialogView(), text)!!.performClick())
        idle()
    }

    private fun openSettings(a: MainActivity) {
        a.findViewById<View>(R.id.settingsButton).performClick()
        idle()
    }

    /** The next screen the activity started, past the notification-permission request. */
    private fun nextStarted(a: MainActivity): Intent? =
        generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { !it.action.orEmpty().endsWith("REQUEST_PERMISSIONS") }

    @Test
    fun settingsEntriesOpenTheirScreens() {
        val a = start()
        // Each settings row maps to a text, or an input hint, that its dialog must show.
        val entries = mapOf("投喂文本" to "把要长期保存的文字贴在这里", "记忆管理" to "记忆管理", "知识库" to "知识库",
            "关于小慧" to "一个记得住、靠得住、越处越懂你的私人 AI 助手。")
        for ((entry, shown) in entries) {
            openSettings(a)
            assertTrue(texts(dialogView()).contains("设置"))
            tap(entry)
            // Hints are included because some dialogs show the expected words only as an EditText
            // hint.
            assertTrue(entry, waitFor { (texts(dialogView()) + hints(dialogView())).any { it.contains(shown) } })
        }
        openSettings(a); tap("换手机")
        assertEquals(MigrationActivity::class.java.name, nextStarted(a)!!.component!!.className)
        // The account row opens a second dialog, whose rows are then tapped.
        openSettings(a); tap("账号管理"); tap("应用锁")
        assertTrue(texts(dialogView()).contains("应用锁未开启。"))
        openSettings(a); tap("账号管理"); tap("余额和充值")
        assertEquals(PayActivity::class.java.name, nextStarted(a)!!.component!!.className)
        // The debug log, exported to a file shared through the FileProvider.
        openSettings(a); tap("调试日志")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The started intent wraps the share intent in EXTRA_INTENT, and the file URI is read from
        // that inner intent.
        val share = nextStarted(a)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.zaltetor.huibrain2.fileprovider", uri.authority)
        assertTrue(java.io.File(context.cacheDir, "share/huibrain2_debug_log.txt").length() > 0)
        // Cleared, it keeps none of the earlier lines, even those still waiting to be written.
        openSettings(a); tap("调试日志")
        // 300 lines are logged just before the clear is pressed, so some may still be queued. The
        // file read afterwards must hold none of them.
        repeat(300) { AppLog.log("ChatJobsTest", "清空之前的第 $it 行") }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Only the first 300 characters go into the failure message.
        AppLog.debugLogger.logFile!!.readText().let { assertTrue(it.take(300), !it.contains("清空之前的")) }
        // Logging out ends the session and opens the sign-in screen.
        openSettings(a); tap("账号管理"); tap("退出登录")
        assertTrue(waitFor { nextStarted(a)?.component?.className == AuthActivity::class.java.name })
        // Logging out must also remove the stored refresh token.
        assertEquals(null, SecurePrefs.INSTANCE.getPrefs(context).getString("auth_refresh_token", null))
    }

    /**
     * Collects every TextView's hint, or "" when it has none, including EditText fields.
     */
    private fun hints(v: View): List<String> = when (v) {
        is TextView -> listOf(v.hint?.toString() ?: "")
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { hints(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(v: View, text: String): TextView? = if (v is TextView && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /** The view showing [text] in the message list. */
    private fun inList(a: MainActivity, text: String): TextView {
        // Called for its layout side effect, so the rows are children before the search.
        listTexts(a)
        return find(a.findViewById(R.id.recyclerViewMessages), text)!!
    }

    @Test
    fun editAndResendAPausedMessageAfterARestart() {
        var a = start()
        once(a.viewModel.sourceState, { it is ReplyState }) { a.sendButton.performClick() }
        type(a, "第一稿")
        assertTrue(waitFor { a.chatState is PausedEvent })
        // After a restart the unsent draft is offered again.
        a = start()
        assertTrue(waitFor { a.chatState is PausedEvent && listTexts(a).contains("重新编辑") })
        inList(a, "重新编辑").performClick()
        idle()
        listTexts(a)
        val list = a.findViewById<RecyclerView>(R.id.recyclerViewMessages)
        // single() requires exactly one row to be in edit mode.
        val edit = (0 until list.childCount).map { list.getChildAt(it).findViewById<EditText>(R.id.messageEditText) }.single { it.visibility == View.VISIBLE }
        assertEquals("第一稿", edit.text.toString())
        edit.setText("第二稿")
        inList(a, "重新发送").performClick()
        waitFor { a.chatState is IdleState && listTexts(a).contains("您说的是：「第二稿」——这句话共 3 个字。") }.let { assertTrue("${a.chatState} ${a.viewModel.errorState.value} ${listTexts(a)}", it) }
    }

    @Test
    fun theListShowsTablesTimesAndFoldsLongReplies() {
        val a = start()
        // The message has a markdown table, followed by 40 × 9 = 360 characters of repeated text,
        // so the echoed reply is long enough to fold.
        val long = "表格如下\n\n| 水果 | 数量 |\n|---|---|\n| 苹果 | 3 |\n\n" + "这是一段很长的话。".repeat(40)
        type(a, long)
        assertTrue(waitFor { a.chatState is IdleState && listTexts(a).contains("展开全文") })
        val list = a.findViewById<RecyclerView>(R.id.recyclerViewMessages)
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        assertTrue(all(list).any { it is MarkdownTableView })
        // One line must be a time label in yyyy/MM/dd HH:mm form.
        assertTrue(listTexts(a).lines().any { Regex("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}").matches(it) })
        inList(a, "展开全文").performClick()
        idle()
        assertTrue(listTexts(a).contains("收起"))
        // A long press on the reply copies its text.
        val bubbles = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.bubbleBox) }
        // The last laid-out bubble is the reply, because listTexts scrolled to the end.
        assertTrue(bubbles.last().performLongClick())
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!.getItemAt(0).text
        // The copied text keeps the table's markdown source, not its rendered form.
        assertTrue("$clip", clip.startsWith("您说的是：「表格如下") && clip.contains("| 苹果 | 3 |"))
    }

    @Test
    fun imageOptionsGoWithTheNextImageRequest() {
        val a = start()
        val bar = a.findViewById<View>(R.id.imageOptionsBar)
        type(a, "请让我选图片规格：ask_image_options {}")
        assertTrue(waitFor { a.chatState is IdleState && bar.visibility == View.VISIBLE })
        find(bar, "16:9")!!.performClick()
        find(bar, "水彩")!!.performClick()
        type(a, "画一只猫")
        waitFor { a.chatState is IdleState && listTexts(a).contains("规格 16:9 ｜ 风格 水彩") }.let { assertTrue(listTexts(a), it) }
        // The 16:9 choice reaches the send manager as this size string.
        assertEquals("1696*960", a.viewModel.conversationController.sendManager.imagePrompt)
    }

    @Test
    fun aCrashIsLoggedBeforeThePreviousHandlerRuns() {
        // The default handler is process-wide, so the original is restored in finally for the
        // tests that follow.
        val original = Thread.getDefaultUncaughtExceptionHandler()
        var seenByPrevious: String? = null
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, _ -> seenByPrevious = AppLog.debugLogger.logFile!!.readText() }
            start()
            // The handler is called directly instead of letting a thread die.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("测试崩溃"))
            assertTrue(seenByPrevious!!.contains("E/CRASH: 异常信息：测试崩溃"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original)
        }
    }

    @Test
    fun aMessageOverTheLimitIsKeptAndTheUserIsTold() {
        val a = start()
        val before = a.messages.size
        // One character over the limit is the smallest input that must be refused.
        val tooLong = "字".repeat(ConversationController.UPLOAD_LIMIT + 1)
        type(a, tooLong)
        idle()
        // The refused text stays in the input box so that the user can shorten it.
        assertEquals(tooLong.length, a.inputEditText.text.length)
        assertTrue(texts(dialogView()).contains(AttachmentMessage.OVER_LIMIT_ERROR))
        assertEquals(before, a.messages.size)
    }
}

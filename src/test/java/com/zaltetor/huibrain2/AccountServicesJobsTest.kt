package com.zaltetor.huibrain2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.zaltetor.huibrain2.ui.MigrationActivity
import com.zaltetor.huibrain2.ui.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.zaltetor.huibrain2.data.AppDatabase
import com.zaltetor.huibrain2.data.DataMigration
import com.zaltetor.huibrain2.data.FeedTask
import com.zaltetor.huibrain2.data.KnowledgeDocument
import com.zaltetor.huibrain2.data.getInstance
import kotlinx.coroutines.runBlocking
import unnamed.SendResult
import unnamed.SupportLetterSender
import unnamed.ActivityTracker
import unnamed.AppContext
import stubs.PayStub
import stubs.StubServer
import unnamed.SecurePrefs
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Recharge, data migration and letters to the developers, from the settings. */
@RunWith(RobolectricTestRunner::class)
class AccountServicesJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        signIn(context, "pay${System.nanoTime()}@example.com", "secret123")
    }

    /** Opens the chat screen, then the settings rows named [rows] in turn; returns the screen started. */
    private fun fromSettings(vararg rows: String): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settingsButton).performClick()
        for (row in rows) { idle(); clickText(ShadowDialog.getLatestDialog(), row) }
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun rechargeOrdersShowsTheQrCodeAndTheUnpaidStatus() {
        val intent = fromSettings("账号管理", "余额和充值")
        assertEquals(PayActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(PayActivity::class.java, intent).setup()
        val pay = controller.get()
        clickText(pay.window.decorView, "去支付")
        assertEquals("请先填写充值金额。", alertMessage())
        pay.amountInput!!.setText("50")
        clickText(pay.window.decorView, "去支付")
        waitFor { pay.qrBitmap != null }
        val bmp = pay.qrBitmap!!
        val pixels = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        val text = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, pixels)))).text
        assertTrue(text, text.contains("amount_fen=5000"))
        // Back from the payment app: the order is checked, and the stand-in answers unpaid.
        controller.pause().resume()
        waitFor { pay.statusText.text.startsWith("还没收到付款成功通知") }
        clickText(pay.window.decorView, "查询余额")
        waitFor { pay.balanceText.text == "您的当前额度为0.00元" }
    }

    @Test
    fun rechargeAmountMustBeFiveToAThousand() {
        val pay = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        pay.amountInput!!.setText("4")
        clickText(pay.window.decorView, "去支付")
        assertEquals("充值金额需要在 5 元到 1000 元之间。", alertMessage())
    }

    @Test
    fun aPaidOrderShowsTheSuccessAndTheBalance() {
        // The shared billing stand-in never gets paid; for this test its PayStub is swapped for one that does.
        val server = TestStubs.start()
        val slot = StubServer::class.java.getDeclaredField("pay").apply { isAccessible = true }
        val unpaid = slot.get(server)
        val paid = object : PayStub() {
            override fun orderStatus(outTradeNo: String) = "PAID"
            override fun balanceYuan(account: String) = 50.0
        }
        PayStub::class.java.getDeclaredField("auth").apply { isAccessible = true }.set(paid, server.auth())
        slot.set(server, paid)
        try {
            val controller = Robolectric.buildActivity(PayActivity::class.java).setup()
            controller.get().amountInput!!.setText("50")
            clickText(controller.get().window.decorView, "去支付")
            waitFor { controller.get().qrBitmap != null }
            controller.pause().resume()
            waitFor { controller.get().statusText.text == "充值成功！您的当前额度为50.00元。" }
        } finally {
            slot.set(server, unpaid)
        }
    }

    @Test
    fun exportShowsTheInventoryAndSavesTheBackupWhereTheUserPicks() {
        val intent = fromSettings("换手机")
        assertEquals(MigrationActivity::class.java.name, intent.component?.className)
        AppDatabase.closeAndClear() // background work of an earlier test may have reopened it on that test's files
        val activity = Robolectric.buildActivity(MigrationActivity::class.java, intent).setup().get()
        waitFor { activity.inventoryText.text.startsWith("当前：对话 0 条、知识 0 份、记忆 0 条，共 ") }
        clickText(activity.window.decorView, "导出")
        waitFor { findText(ShadowDialog.getLatestDialog(), "继续") != null }
        clickText(ShadowDialog.getLatestDialog(), "继续")
        waitFor { activity.backupFile != null && findText(ShadowDialog.getLatestDialog(), "保存") != null }
        clickText(ShadowDialog.getLatestDialog(), "保存")
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        val target = File(context.cacheDir, "picked.db")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        waitFor { activity.isFinishing }
        assertTrue(findText(activity.window.decorView, "已保存到您指定的位置") != null)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("SQLite format 3", String(target.readBytes().copyOf(15)))
    }

    private fun addDocument(id: String) = runBlocking {
        AppDatabase.getInstance(context).knowledgeDocumentDao().insert(KnowledgeDocument(id, "银杏手册$id", "[]", "说明书", ""))
    }

    private fun documentIds() = runBlocking { AppDatabase.getInstance(context).knowledgeDocumentDao().getAllForManagement() }.map { it.docId }

    @Test
    fun importABackupOverThisPhonesDataAfterTheWarning() {
        val intent = fromSettings("换手机")
        AppDatabase.closeAndClear() // as in the export test
        addDocument("d1")
        // The backup is made by the app's own export, then this phone gets one more document.
        val made = runBlocking { DataMigration.export(context) } as DataMigration.ExportResult.Ok
        val backup = made.file.copyTo(File(context.cacheDir, "from-old-phone.db"), overwrite = true)
        addDocument("d2")
        val activity = Robolectric.buildActivity(MigrationActivity::class.java, intent).setup().get()
        clickText(activity.window.decorView, "导入")
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(backup)))
        waitFor { findText(ShadowDialog.getLatestDialog(), "继续") != null }
        assertEquals("这台手机上已有 0 条对话、2 份知识、0 条记忆，导入会全部清空且无法撤销。", alertMessage())
        clickText(ShadowDialog.getLatestDialog(), "继续")
        waitFor { findText(ShadowDialog.getLatestDialog(), "知道了") != null }
        assertEquals("导入完成，请关闭小慧后重新打开。", alertMessage())
        assertTrue(findText(activity.window.decorView, "对话 0 条、知识 1 份、记忆 0 条，全部导入。") != null)
        assertEquals(listOf("d1"), documentIds())
    }

    @Test
    fun importRefusesOtherFilesAndWhileAFeedRunsAndAnInterruptedImportIsRolledBackAtTheNextStart() {
        fun import(bytes: ByteArray) = File(context.cacheDir, "picked.db").apply { writeBytes(bytes) }
            .let { runBlocking { DataMigration.import(context, Uri.fromFile(it)) } }
        val header = ByteArray(100).also { "SQLite format 3".toByteArray().copyInto(it) }
        assertEquals(DataMigration.ImportResult.Failed(DataMigration.FAIL_NOT_DB), import(ByteArray(100) { 'x'.code.toByte() }))
        assertEquals(DataMigration.ImportResult.Failed(DataMigration.FAIL_TOO_NEW), import(header.copyOf().also { it[63] = 11 }))
        // A live feed task, as FeedLauncher writes it, blocks an import started on the migration screen.
        runBlocking { AppDatabase.getInstance(context).feedTaskDao().insertTask(FeedTask("live", "IMAGE", false)) }
        val screen = Robolectric.buildActivity(MigrationActivity::class.java).setup().get()
        clickText(screen.window.decorView, "导入")
        val picked = Uri.fromFile(File(context.cacheDir, "picked.db").apply { writeBytes(header.copyOf().also { it[63] = 10 }) })
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        waitFor { findText(screen.window.decorView, DataMigration.FAIL_FEED_RUNNING) != null }
        // An import that stopped after setting this phone's database aside and copying half the new one in.
        AppDatabase.closeAndClear() // as in the export test
        addDocument("d1")
        // the import writes the WAL back into the database file before it sets the file aside
        AppDatabase.getInstance(context).openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
        AppDatabase.closeAndClear()
        val db = context.getDatabasePath("huibrain2_memory.db")
        assertTrue(db.renameTo(File(db.parentFile, "huibrain2_memory.db.bak")))
        db.writeBytes(header)
        File(context.filesDir, "migration_in_progress").writeText("1")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(!File(context.filesDir, "migration_in_progress").exists())
        // the view model got the application of an earlier test (AndroidViewModelFactory keeps it statically) and opened the database on its files
        AppDatabase.closeAndClear()
        assertEquals(listOf("d1"), documentIds())
    }

    @Test
    fun anImportThatCannotBeOpenedAsThisAppsDatabaseIsRolledBack() {
        AppDatabase.closeAndClear() // as in the export test
        addDocument("d1")
        // Another app's database: version 10, but none of this app's tables.
        val foreign = File(context.cacheDir, "foreign.db").apply { delete() }
        SQLiteDatabase.openOrCreateDatabase(foreign, null).use { it.execSQL("CREATE TABLE notes(text TEXT)"); it.version = 10 }
        assertEquals(DataMigration.ImportResult.Failed(DataMigration.FAIL_BROKEN), runBlocking { DataMigration.import(context, Uri.fromFile(foreign)) })
        assertEquals(listOf("d1"), documentIds())
    }

    /** Asks the model (the relay stand-in) to call write_to_developer; returns the chat list once the card shows. */
    private fun draftLetter(subject: String): RecyclerView {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<EditText>(R.id.inputEditText).setText("""write_to_developer {"subject":"$subject","body":"打开相册就闪退。"}""")
        main.findViewById<View>(R.id.sendButton).performClick()
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewMessages)
        waitFor { findText(list, "写给开发工程师的信") != null }
        return list
    }

    @Test
    fun letterToTheDevelopersIsDraftedByTheModelAndSentFromItsCard() {
        val list = draftLetter("相册闪退")
        val reply = findHint(list, "工程师会把回复发到这个邮箱")
        reply.setText("not-an-address")
        clickText(list, "发送")
        assertTrue(findText(list, "请填写正确的邮箱地址。") != null)
        reply.setText("me@example.com")
        clickText(list, "发送")
        waitFor { findText(list, "✓  【已发送邮件】· 相册闪退") != null }
        assertEquals("信已发出，工程师会尽快回复到您的邮箱。", alertMessage())
        // Two more letters today through the app's sender; the fourth, from its card, is refused.
        repeat(2) { assertEquals(SendResult.SENT, runBlocking { SupportLetterSender.sendLetter(AppContext.getInstance(context), "又一封", "正文", "me@example.com", "phone", "1") }) }
        val next = draftLetter("第四封")
        findHint(next, "工程师会把回复发到这个邮箱").setText("me@example.com")
        clickText(next, "发送")
        waitFor { findText(next, "【发送失败邮件】· 第四封") != null }
        assertEquals("今天已经发了3封信，请明天再发；着急的话，也可以直接发邮件到 service@helpdesk.example。", alertMessage())
    }

    @Test
    fun aLetterSentAboveLaterMessagesLeavesEachRowInItsPlace() {
        val list = draftLetter("上面的信")
        val main = list.context as MainActivity
        waitFor { main.chatState is unnamed.IdleState }
        val count = main.adapter.itemCount
        main.findViewById<EditText>(R.id.inputEditText).setText("后来的一句话")
        main.findViewById<View>(R.id.sendButton).performClick()
        waitFor { main.chatState is unnamed.IdleState && main.adapter.itemCount == count + 2 }
        // Every row laid out, without its time label.
        fun rows(): List<String> { list.measure(0, 0); list.layout(0, 0, 1080, 20000); return texts(list).filter { it.isNotBlank() && !it.startsWith("20") } }
        val later = rows().takeLast(2)
        assertEquals("后来的一句话", later[0])
        findHint(list, "工程师会把回复发到这个邮箱").setText("me@example.com")
        clickText(list, "发送")
        // Sent, or refused once the day's letters are used up: the card folds either way.
        waitFor { rows().any { it.endsWith("邮件】· 上面的信") } }
        assertEquals(later, rows().takeLast(2))
    }

    @Test
    fun aCancelledLetterIsRecordedAndFoldsAsNotSent() {
        val list = draftLetter("不发了")
        clickText(list, "取消")
        waitFor { findText(list, "【未发出邮件】· 不发了") != null }
    }

    private fun alertMessage(): String {
        idle()
        return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
    }
}

/** Signs an account up and in at the sign-in stand-in, and keeps its tokens as the app does. */
internal fun signIn(context: Context, email: String, password: String) {
    // Robolectric gives each test a new application but keeps static state: the cached secure
    // preferences, the app context and the open database go, and the new application gets the lock tracker that HuibrainApp registered once.
    SecurePrefs.cachedPrefs = null
    AppContext.sharedInstance = null
    AppContext.cachedInstance = null
    AppDatabase.closeAndClear()
    (context as android.app.Application).unregisterActivityLifecycleCallbacks(ActivityTracker.INSTANCE)
    context.registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE)
    val auth = TestStubs.start().auth()
    fun post(path: String, json: String) = (URL(System.getProperty("huibrain2.stub.url") + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(json.toByteArray()) }
        inputStream.use { String(it.readBytes()) }
    }
    post("/auth/register", """{"email":"$email"}""")
    post("/auth/verify", """{"email":"$email","code":"${auth.lastCode(email)}","password":"$password"}""")
    val data = org.json.JSONObject(post("/auth/login", """{"email":"$email","password":"$password"}""")).getJSONObject("data")
    context.getSharedPreferences("huibrain2_consent", Context.MODE_PRIVATE).edit().putInt("consent_version", 5).commit()
    SecurePrefs.INSTANCE.getPrefs(context).edit().putString("auth_access_token", data.getString("access_token"))
        .putString("auth_refresh_token", data.getString("refresh_token")).putString("auth_account_email", email).commit()
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper (and its clock) until [done], for at most [tries] × 0.1 s. */
internal fun waitFor(tries: Int = 100, done: () -> Boolean) {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(50)
    }
    assertTrue("timed out", done())
}

/** The shown view under [root] (a view or a dialog's window) whose text is [text], or null. */
internal fun findText(root: Any?, text: String): View? {
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    return (if (root is Dialog) root.window?.decorView else root as? View)?.let { find(it) }
}

/** The texts of [v] and the views under it, in order. */
internal fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** [v] and every view under it. */
internal fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

internal fun findHint(root: View, hint: String): EditText =
    if (root is EditText && root.hint?.toString() == hint) root
    else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { runCatching { findHint(g.getChildAt(it), hint) }.getOrNull() } }
        ?: throw AssertionError("no field \"$hint\"")

internal fun clickText(root: Any?, text: String) {
    (findText(root, text) ?: throw AssertionError("no view \"$text\"")).performClick()
    idle()
}

/*
 * Runs the chat screen end to end under Robolectric to check the model's tools. Each test starts
 * MainActivity, types a message naming a tool and its JSON arguments, taps send, and lets turn()
 * poll the main looper until the newest reply quotes the tool's result, has stopped changing and
 * the chat is idle. Replies are read back through last(). Files the tools make are opened from the
 * paths in the reply, and the database is read or seeded directly where a tool's effect does not
 * show in text. chartSpecRules alone calls the chart parser directly, without a screen.
 */
package com.zaltetor.huibrain2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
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
import com.zaltetor.huibrain2.data.KnowledgeChunk
import com.zaltetor.huibrain2.data.KnowledgeDocument
import com.zaltetor.huibrain2.data.getInstance
import kotlinx.coroutines.runBlocking
import unnamed.AppUtils
import unnamed.ChartLayerError
import unnamed.ChartParseError
import unnamed.ChartTooLarge
import unnamed.ChartView
import unnamed.IdleState
import unnamed.Log2
import unnamed.OkResult
import unnamed.RadarAxes

/** The model's tools: each called by the relay stand-in in a chat turn. */
@RunWith(RobolectricTestRunner::class)
class ToolJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        // Lifecycle's default factory keeps the Application it first saw; each test has its own
        // (and its own files, which the FileProvider hands out), as one process has one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // WorkManager is set up with the test helper before sign-in and before any activity
        // starts.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        signIn(context, "tools${System.nanoTime()}@example.com", "pw123456")
    }

    private fun shown(a: MainActivity): String {
        val list = a.findViewById<RecyclerView>(R.id.recyclerViewMessages)
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }.joinToString("\n")
    }

    /** What the newest message of the chat shows. */
    private fun last(a: MainActivity): String {
        val list = a.findViewById<RecyclerView>(R.id.recyclerViewMessages)
        val n = list.adapter?.itemCount ?: 0
        if (n == 0) return ""
        // RecyclerView binds only the items around its scroll position, so without this scroll the
        // last laid-out child could be an older message once the chat is long.
        list.scrollToPosition(n - 1)
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return texts(list.getChildAt(list.childCount - 1)).joinToString("\n")
    }

    /** Sends [message] in the chat and returns what the reply shows once it quotes the tool's result and has ended. */
    private fun turn(a: MainActivity, message: String, ms: Long = 10000): String {
        val list = a.findViewById<RecyclerView>(R.id.recyclerViewMessages)
        // Items already in the list. The reply is read only once two more exist: from 4 items,
        // reading starts at 6, the sent message and the answer.
        val before = list.adapter?.itemCount ?: 0
        a.findViewById<EditText>(R.id.inputEditText).setText(message)
        a.findViewById<ImageView>(R.id.sendButton).performClick()
        val end = System.currentTimeMillis() + ms
        var seen = ""
        // If the deadline passes, the loop just stops and the current text is returned, so a tool
        // that never answers shows up as a failed assertion on that text.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = if ((list.adapter?.itemCount ?: 0) >= before + 2) last(a) else ""
            // Three things must hold together: the reply quotes a tool result, its text is the
            // same as one poll (150 ms) earlier so it has stopped growing, and the chat state is
            // idle.
            if (now.contains("根据工具的结果") && now == seen && a.chatState is IdleState) break
            seen = now
            Thread.sleep(150)
        }
        // A long reply is shown cut short behind a 展开全文 label. Tapping every such label and idling
        // once more lets last() read the whole text.
        views(list).filter { it is TextView && it.text.toString() == "展开全文" }.forEach { it.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        return last(a)
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun renderChartDrawsTheChartInTheReply() {
        val a = start()
        // The message names render_chart and its arguments. A well-formed bar chart has as many
        // values per series as there are categories, two here.
        val shown = turn(a, """画个图 render_chart {"type":"bar","title":"季度销量","categories":["一月","二月"],"series":[{"name":"甲","values":[3,5]}]}""")
        assertTrue(shown, shown.contains("工具 render_chart 返回：「图表已生成并成功显示在你这条回复里"))
        // The chart is drawn as a ChartView somewhere in the message list, not only described in
        // text.
        assertTrue(views(a.findViewById(R.id.recyclerViewMessages)).any { it is ChartView })
        // Worked mismatch: two categories, but series 甲 has one value. The error the model gets
        // names both counts, 2 and 1.
        val bad = turn(a, """render_chart {"type":"bar","categories":["一月","二月"],"series":[{"name":"甲","values":[3]}]}""")
        assertTrue(bad, bad.contains("横轴上有 2 个名字，「甲」却给了 1 个数值"))
    }

    @Test
    fun chartSpecRules() {
        fun parse(json: String) = AppUtils.parseChartSpec(json, true)
        // A pie item with an empty label is dropped rather than failing the chart: two items go
        // in, and one is counted in skipped.
        assertTrue(parse("""{"type":"pie","items":[{"label":"甲","value":1},{"label":"","value":2}]}""").let { it is OkResult && it.skipped == 1 })
        assertTrue(parse("""{"type":"scatter","series":[{"name":"点","points":[{"x":1,"y":2},{"x":3,"y":4}]}]}""") is OkResult)
        assertTrue(parse("""{"type":"饼干","items":[{"label":"a","value":1}]}""") === ChartParseError)
        // A radar chart with only two items comes back as RadarAxes carrying that count instead of
        // a chart.
        parse("""{"type":"radar","items":[{"label":"a","value":1},{"label":"b","value":2}]}""").let { assertTrue("$it", it is RadarAxes && it.count == 2) }
        // Funnel layers that grow are refused: 9 after 5 gives ChartLayerError naming the second
        // layer, 买.
        parse("""{"type":"funnel","items":[{"label":"看","value":5},{"label":"买","value":9}]}""").let { assertTrue("$it", it is ChartLayerError && it.layerName == "买") }
        // 41 categories give ChartTooLarge even though the series has only one value, so the size
        // limit is reported ahead of the category/value mismatch that render_chart showed above.
        val many = (1..41).joinToString(",") { "\"c$it\"" }
        parse("""{"type":"line","categories":[$many],"series":[{"name":"s","values":[1]}]}""").let { assertTrue("$it", it === ChartTooLarge) }
    }

    @Test
    fun readUserGuideGivesTheHelpText() {
        val shown = turn(start(), "怎么用？ read_user_guide {}")
        assertTrue(shown, shown.contains("工具 read_user_guide 返回：「") && shown.contains("帮助中心"))
        assertTrue(shown.contains("数据安全——用户必知") && shown.contains("关于小慧——使用须知"))
    }

    @Test
    fun knowledgeToolsSaveCatalogReadAndSearch() {
        val a = start()
        val note = "长城全长两万一千多公里，始建于春秋战国时期，编号${System.nanoTime()}。"
        val saved = turn(a, """save_to_knowledge {"content":"$note","title":"长城笔记"}""")
        assertTrue(saved, saved.contains("已经存进知识库了，一共 1 段"))
        assertTrue(turn(a, """save_to_knowledge {"content":"$note"}""").contains("这段内容之前已经存过了，没有重复存。"))
        val catalog = turn(a, "get_knowledge_catalog {}")
        assertTrue(catalog, catalog.contains("长城"))
        val found = turn(a, """search_knowledge {"query":"长城全长"}""")
        assertTrue(found, found.contains("【片段 1｜资料编号：") && found.contains(note))
        // The document id is cut from the 资料编号： header of the first hit, up to the closing 】.
        val docId = Regex("资料编号：([^】]+)】").find(found)!!.groupValues[1]
        assertTrue(turn(a, """read_knowledge_document {"docId":"$docId"}""").contains(note))
        // Thirty more chunks of this note come first in the full-text index; a search scoped to a later document still finds it.
        runBlocking {
            val db = AppDatabase.getInstance(context)
            // The extra chunks share the note's document id and take indexes 1 to 30, each with
            // its own segmented ftsText so the full-text index holds them.
            repeat(30) { db.knowledgeChunkDao().insert(KnowledgeChunk(content = "长城笔记$it", sourceDocumentId = docId, chunkIndex = it + 1, ftsText = Log2.segment("长城笔记$it"))) }
            db.knowledgeDocumentDao().insert(KnowledgeDocument("great-wall-2", "长城续篇", "[]", "笔记", ""))
            db.knowledgeChunkDao().insert(KnowledgeChunk(content = "长城东起山海关", sourceDocumentId = "great-wall-2", chunkIndex = 0, ftsText = Log2.segment("长城东起山海关")))
        }
        val scoped = turn(a, """search_knowledge {"query":"长城","docId":"great-wall-2"}""")
        assertTrue(scoped, scoped.contains("长城东起山海关"))
    }

    @Test
    fun chatHistorySearchFindsAnEarlierTurnAndAToolCallsLineFetchesItsFullResult() {
        val a = start()
        // This message names no tool, so the wait is not expected to end on a quoted result. A
        // 3000 ms limit keeps it short; the turn only has to be there for the next search to find.
        turn(a, "我的猫叫雪球，它三岁了", 3000)
        val found = turn(a, """search_chat_history {"query":"雪球"}""")
        assertTrue(found, found.contains("【用户说】") && found.contains("雪球"))
        turn(a, "read_user_guide {}")
        // The tool call leaves a trimmed line in the chat record, naming the result's full length.
        val line = AppDatabase.getInstance(context).openHelper.readableDatabase
            .query("SELECT content FROM chat_events WHERE role = 'tool_trace' AND content LIKE '%read_user_guide%'")
            .use { assertTrue(it.moveToFirst()); it.getString(0) }
        // The trimmed line states the full result length as （结果共N字. N is passed back as chars, and
        // the answer must again hold the guide's 关于小慧——使用须知 section.
        val chars = Regex("（结果共(\\d+)字").find(line)!!.groupValues[1]
        val full = turn(a, """fetch_tool_result {"chars":$chars}""")
        assertTrue(full, full.contains("【read_user_guide ｜") && full.contains("关于小慧——使用须知"))
    }

    @Test
    fun webSearchListsThePagesAndReadWebpageReadsOne() {
        java.io.File(TestStubs.pagesDir, "tea.html").writeText(
            "<html><head><title>龙井茶的产地</title></head><body><p>西湖龙井产于杭州西湖一带。</p></body></html>")
        val a = start()
        val found = turn(a, """web_search {"query":"西湖龙井"}""")
        assertTrue(found, found.contains("第 1 条：龙井茶的产地") && found.contains("网站：") && found.contains("日期：") && found.contains("权威性："))
        // The link is the first run of non-space characters after 链接：. The missing-page check
        // below swaps its tea.html for a name the folder lacks.
        val url = Regex("链接：(\\S+)").find(found)!!.groupValues[1]
        val page = turn(a, """read_webpage {"url":"$url","focus":"产地"}""")
        assertTrue(page, page.contains("西湖龙井产于杭州西湖一带。") && !page.contains("没找到与你要找的内容对得上的段落"))
        assertTrue(turn(a, """read_webpage {"url":"ftp:/x"}""").contains("这个网址格式不对"))
        val missing = turn(a, """read_webpage {"url":"${url.replace("tea.html", "none.html")}"}""")
        assertTrue(missing, missing.contains("没能打开"))
    }

    @Test
    fun excelOutputIsMadeFoundSentEditedAndRemade() {
        val a = start()
        val title = "茶叶销量${System.nanoTime() % 100000}"
        val made = turn(a, """export_excel {"title":"$title","sheets":[{"name":"一月","headers":["品名","数量"],"rows":[["龙井",3]]}]}""")
        assertTrue(made, made.contains("\u0001OUT:$title.xlsx"))
        val file = java.io.File(Regex("\u0001IMG:(\\S+\\.xlsx)").find(made)!!.groupValues[1])
        // An .xlsx is a zip package: the [Content_Types].xml entry must exist, and some entry must
        // hold the cell text 龙井.
        java.util.zip.ZipFile(file).use { zip ->
            val text = zip.entries().toList().joinToString { zip.getInputStream(it).readBytes().toString(Charsets.UTF_8) }
            assertTrue(zip.getEntry("[Content_Types].xml") != null && text.contains("龙井"))
        }
        val listed = turn(a, """find_output {"keyword":"$title","type":"xlsx"}""")
        assertTrue(listed, listed.contains("查到 1 份成品（从新到旧）：") && listed.contains("$title.xlsx"))
        val sent = turn(a, """send_output {"file":"$title.xlsx"}""")
        assertTrue(sent, sent.contains("已把「$title.xlsx」发给用户"))
        val id = runBlocking { AppDatabase.getInstance(context).toolTraceDao().getRecentByTool("export_excel", 1) }.first().id
        val source = turn(a, """get_output_source {"id":$id}""")
        assertTrue(source, source.contains("当时的表格数据全文如下") && source.contains("龙井"))
        val edited = turn(a, """edit_output {"id":$id,"edits":[{"old":"龙井","new":"碧螺春"}]}""")
        // The edited copy is a new output whose name gains (2), made from the saved source with 龙井
        // replaced by 碧螺春.
        assertTrue(edited, edited.contains("\u0001OUT:$title(2).xlsx"))
        // An old text that is missing from the source fails the edit, and the error counts edits
        // from 1, here the first and only one.
        assertTrue(turn(a, """edit_output {"id":$id,"edits":[{"old":"普洱","new":"红茶"}]}""").contains("第 1 处要改的原文在原稿里没找到"))
    }

    /** generate_image itself is left out: the reply's picture (ImageView.setImageURI) fails under Robolectric's legacy graphics. */
    @Test
    fun askImageOptionsShowsTheSizeBar() {
        val a = start()
        val bar = a.findViewById<android.widget.LinearLayout>(R.id.imageOptionsBar)
        assertTrue(bar.visibility != View.VISIBLE)
        assertTrue(turn(a, "画张图 ask_image_options {}").contains("图片尺寸"))
        assertTrue(bar.visibility == View.VISIBLE)
        views(bar).first { it is TextView && it.text.toString() == "16:9" }.performClick()
        assertTrue(a.imageOptions.selectedSpec == "16:9")
    }

    @Test
    fun wordSpecThenExportWordMakesADocxCard() {
        val a = start()
        val made = turn(a, """先读 read_word_spec {} 再写 export_word {"title":"茶叶小结","markdown":"# 龙井\n\n- 产于杭州西湖\n\n| 品名 | 数量 |\n|---|---|\n| 龙井 | 3 |"}""")
        assertTrue(made, made.contains("Word写作规范") && made.contains("\u0001OUT:茶叶小结.docx"))
        assertTrue(views(a.findViewById(R.id.recyclerViewMessages)).any { it is TextView && it.text.toString() == "茶叶小结.docx" })
        val docx = java.io.File(Regex("\u0001IMG:(\\S+\\.docx)").find(made)!!.groupValues[1])
        java.util.zip.ZipFile(docx).use { zip ->
            val xml = zip.getInputStream(zip.getEntry("word/document.xml")).readBytes().toString(Charsets.UTF_8)
            assertTrue(xml, xml.contains("产于杭州西湖") && xml.contains("<w:tbl>") && xml.contains(">龙井<"))
        }
        // The card: "保存到手机" asks where (request 9102) and writes the file there; "分享" hands it on.
        fun choose(item: Int) {
            // last() scrolls to and binds the newest message. The click then goes to the
            // grandparent of the TextView showing the file name, which opens the list dialog; item
            // is the row clicked in it.
            last(a)
            (views(a.findViewById(R.id.recyclerViewMessages)).last { it is TextView && it.text.toString() == docx.name }.parent.parent as View).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0)
            shadowOf(Looper.getMainLooper()).idle()
        }
        choose(0)
        val request = shadowOf(a).nextStartedActivityForResult
        assertTrue(request.requestCode == 9102 && request.intent.action == Intent.ACTION_CREATE_DOCUMENT)
        val chosen = Uri.parse("content://picked.place/茶叶小结.docx")
        // The shadow resolver hands this stream to whoever opens the chosen URI for writing, so
        // the bytes the app saves land in written.
        val written = java.io.ByteArrayOutputStream().also { shadowOf(a.contentResolver).registerOutputStream(chosen, it) }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(chosen))
        assertTrue(written.toByteArray().contentEquals(docx.readBytes()))
        choose(1)
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue("$uri", send.action == Intent.ACTION_SEND && uri.authority == "com.zaltetor.huibrain2.fileprovider")
        // The receiving app is granted read permission on the URI. Its path is /files/ plus the
        // file's path under filesDir: filesDir/a/茶叶小结.docx would be shared as /files/a/茶叶小结.docx.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0 && uri.path == "/files/" + docx.relativeTo(context.filesDir).path)
    }

    /**
     * The list is hidden before the picture comes: binding its card decodes the picture with
     * ImageDecoder, which fails under Robolectric's legacy graphics. What the card shows is the
     * reply's image path, checked in the message. Saving it to the gallery or sharing it starts
     * from a long press on that card's picture, so neither can be reached here.
     */
    @Test
    fun generateImageAsksTheChosenSizeAndKeepsThePicture() {
        val a = start()
        turn(a, "画张图 ask_image_options {}")
        views(a.findViewById(R.id.imageOptionsBar)).first { it is TextView && it.text.toString() == "16:9" }.performClick()
        a.findViewById<View>(R.id.recyclerViewMessages).visibility = View.GONE
        // Sent without turn(), which reads the reply by laying out the message list hidden just
        // above.
        a.findViewById<EditText>(R.id.inputEditText).setText("""generate_image {"prompt":"一只橘猫"}""")
        a.findViewById<ImageView>(R.id.sendButton).performClick()
        fun reply() = (a.messages as List<com.zaltetor.huibrain2.data.Message>).lastOrNull { !it.isUser && it.imagePaths.isNotEmpty() }
        val end = System.currentTimeMillis() + 10000
        while (reply() == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        // Read, then removed: the later tests' lists would bind it (a card shows only a picture still there).
        val png = java.io.File(reply()!!.imagePaths.single()).let { f -> f.readBytes().also { f.delete() } }
        // In a PNG, bytes 16 to 23 of the IHDR chunk are the width and height as big-endian ints.
        // ByteBuffer reads big-endian by default, so this gives width to height.
        val size = java.nio.ByteBuffer.wrap(png, 16, 8).let { it.int to it.int }
        // 1696 by 960 is the 16:9 choice made above, a ratio of about 1.77.
        assertTrue("$size", size == 1696 to 960)
    }

    @Test
    fun memoryToolsRecallAndRefuseUnknownFacts() {
        val a = start()
        assertTrue(turn(a, """recall_user_profile {"query":"生日"}""").contains("在会话提要里没有找到相关的事情。"))
        assertTrue(turn(a, """manage_memory {"factId":"f-none","action":"forget"}""").contains("找不到这个编号对应的会话提要"))
        // The unknown action is refused as such, even though the id is unknown too.
        assertTrue(turn(a, """manage_memory {"factId":"f-none","action":"keep"}""").contains("这个操作不认识"))
    }
}

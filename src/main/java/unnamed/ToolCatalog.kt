/*
 * Builds each tool's parameter schema as a JSON string by plain concatenation through small
 * helpers, then wraps it with its phase and capability into a ToolCapability. The whole list is
 * built once, when the object is first used.
 */
package unnamed

/**
 * The descriptors of the model tools whose handlers ChatViewModel registers: id, what the tool
 * does, its parameters as a JSON schema (the fields the handlers read), the ToolPhases key shown
 * while it runs, whether its calls are kept as tool traces, and the model capability it needs.
 * ToolRegistry registers them all when it loads.
 */
internal object ToolCatalog {
    /**
     * The required string is pasted raw into the JSON array, so callers pass names already quoted
     * and joined by commas, or "" for none. For example, obj("\"url\"", "url" to s) gives
     * {"type":"object","properties":{"url":s},"required":["url"]}, and obj("") gives an empty
     * object with nothing required.
     */
    private fun obj(required: String, vararg props: Pair<String, String>): String =
        props.joinToString(",", "{\"type\":\"object\",\"properties\":{", "},\"required\":[$required]}") { (name, schema) ->
            "\"$name\":$schema"
        }

    /**
     * Descriptions go in unescaped, so a quote or backslash in one would break the JSON.
     */
    private fun str(description: String) = "{\"type\":\"string\",\"description\":\"$description\"}"
    private fun int(description: String) = "{\"type\":\"integer\",\"description\":\"$description\"}"
    /**
     * Array schemas whose items are only typed as objects (sheets, edits, series, items) or as
     * strings (sites, categories).
     */
    private const val ANY_ARRAY = "{\"type\":\"array\",\"items\":{\"type\":\"object\"}}"
    private const val STR_ARRAY = "{\"type\":\"array\",\"items\":{\"type\":\"string\"}}"

    /**
     * Passes true as the fifth argument for every tool, so all of them are kept as tool traces; a
     * null capability names no model capability.
     */
    private fun tool(id: String, description: String, params: String, phase: String?, capability: ModelType? = null) =
        ToolCapability(id, description, params, phase, true, capability)

    /**
     * Shared by preview_ppt_layout, generate_ppt and export_word: markdown is required, title is
     * optional.
     */
    private val markdownDoc = obj("\"markdown\"", "markdown" to str("整份文稿，Markdown"), "title" to str("文件标题"))

    /**
     * Several tools share one phase key: three use check_layout and four use find_output.
     * ask_image_options has no phase. Capabilities: SEARCH for web_search and read_webpage, EMBED
     * for search_knowledge, save_to_knowledge and search_chat_history, and IMAGE_GEN for
     * generate_image.
     */
    val all: List<ToolCapability> = listOf(
        tool("web_search", "联网搜索，返回每条结果的标题、网站、日期、权威性、链接和相关内容。",
            obj("\"query\"", "query" to str("搜索词"), "sites" to STR_ARRAY,
                "time_window" to "{\"type\":\"object\",\"properties\":{\"start\":{\"type\":\"string\"},\"end\":{\"type\":\"string\"}}}"),
            "web_search", ModelType.SEARCH),
        tool("read_webpage", "读取一个 http/https 网页的正文；focus 写要找的内容。",
            obj("\"url\"", "url" to str("完整网址"), "focus" to str("要找的内容")), "read_webpage", ModelType.SEARCH),
        tool("get_knowledge_catalog", "查看知识库的资料目录。", obj(""), "knowledge_catalog"),
        tool("read_knowledge_document", "按编号通读知识库里的一份资料原文。",
            obj("\"docId\"", "docId" to str("资料编号")), "knowledge_read"),
        tool("search_knowledge", "在知识库里检索与问题相关的段落。",
            obj("\"query\"", "query" to str("要检索的内容"), "docId" to str("只在这份资料里找")), "knowledge_search", ModelType.EMBED),
        tool("save_to_knowledge", "把一段内容存进知识库。",
            obj("\"content\"", "content" to str("要存的内容"), "title" to str("标题")), "save_knowledge", ModelType.EMBED),
        tool("fetch_tool_result", "按字数取回之前某次工具调用的完整原文。",
            obj("\"chars\"", "chars" to int("那条记录的字数")), "fetch_full"),
        tool("search_chat_history", "翻找以前的聊天记录。",
            obj("\"query\"", "query" to str("要找的事情")), "chat_search", ModelType.EMBED),
        tool("recall_user_profile", "回忆与用户有关的会话提要；days 限定最近几天。",
            obj("\"query\"", "query" to str("要回忆的事情"), "days" to int("最近几天")), "recall_memory"),
        tool("manage_memory", "改正、忘掉或否定一条会话提要：action 为 correct、forget 或 reject。",
            obj("\"factId\",\"action\"", "factId" to str("提要编号"), "action" to str("correct | forget | reject"),
                "newValue" to str("改正后的内容")), "manage_memory"),
        tool("read_ppt_spec", "读PPT写作规范；做PPT之前先读。", obj(""), "check_layout"),
        tool("preview_ppt_layout", "预排PPT版面，回报每页排成什么样；出片之前先预排。", markdownDoc, "check_layout"),
        tool("generate_ppt", "按 Markdown 文稿生成PPT（.pptx）。", markdownDoc, "generate_ppt"),
        tool("read_word_spec", "读Word写作规范；写Word之前先读。", obj(""), "check_layout"),
        tool("export_word", "把 Markdown 文稿导出为Word文档（.docx）。", markdownDoc, "export_word"),
        tool("export_excel", "把表格数据导出为Excel（.xlsx）：sheets 每项是一张表。",
            obj("\"sheets\"", "sheets" to ANY_ARRAY, "title" to str("文件标题")), "export_excel"),
        tool("find_output", "查找做好的文件（成品），按关键词、日期、类型筛选。",
            obj("", "keyword" to str("关键词"), "date" to str("日期"), "type" to str("word | ppt | excel")), "find_output"),
        tool("send_output", "把一份成品发给用户。",
            obj("", "id" to int("成品编号"), "file" to str("文件名")), "find_output"),
        tool("get_output_source", "按编号取出成品当时的原稿和图表数据。",
            obj("\"id\"", "id" to int("成品编号")), "find_output"),
        tool("edit_output", "按编号修改成品的原稿并重新生成：edits 按顺序逐处替换原文。",
            obj("\"id\",\"edits\"", "id" to int("成品编号"), "edits" to ANY_ARRAY), "find_output"),
        tool("read_user_guide", "查阅小慧的使用说明。", obj(""), "user_guide"),
        tool("write_to_developer", "替用户给开发工程师写信；信显示在回复里，用户确认后发出。",
            obj("\"subject\",\"body\"", "subject" to str("主题"), "body" to str("正文"), "contact_email" to str("用户的联系邮箱")), "write_letter"),
        tool("ask_image_options", "画图之前请用户选图片尺寸。", obj(""), null),
        tool("generate_image", "按描述画一张图。",
            obj("\"prompt\"", "prompt" to str("画面描述")), "generate_image", ModelType.IMAGE_GEN),
        tool("render_chart", "在回复里画一张图表：type、title、unit，categories 与 series[{name, values}]，或 items[{label, value}]，散点/气泡用 series[{name, points[{x, y}]}]。",
            obj("\"type\"", "type" to str("图表类型"), "title" to str("标题"), "unit" to str("单位"),
                "categories" to STR_ARRAY, "series" to ANY_ARRAY, "items" to ANY_ARRAY), "render_chart"),
    )
}

/*
 * Saves text from a tool call into the knowledge base: handle parses the JSON arguments, asks the
 * repository held by repositoryProvider to store the content as chat_contributed, and turns the
 * save result into a reply.
 */
package unnamed

import com.zaltetor.huibrain2.data.KnowledgeRepository
import org.json.JSONObject

class SaveKnowledgeTool(private val repositoryProvider: SendManager) :
    RequestHandler {

    /**
     * 解析端侧工具调用参数（JSON 对象：`content`、可选 `title`）。
     *
     * 当参数不是合法 JSON 或 `content` 为空时：返回"参数没解析出来"的提示，
     * 本次不执行保存。
     */
    override suspend fun handle(args: String): String? {
        val json = try {
            JSONObject(args)
        } catch (e: Exception) {
            Logger2.log(
                "ChatViewModel",
                "save_to_knowledge 参数解析失败：${e.javaClass.simpleName}"
            )
            null
        }
        val content = json?.optString("content", "") ?: ""
        // A missing or blank title becomes null rather than an empty string.
        val title = json?.optString("title", "")?.takeUnless { StringUtils.isBlank(it) }

        if (StringUtils.isBlank(content)) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }

        val repo = repositoryProvider.knowledgeRepo.value as KnowledgeRepository
        val r = repo.saveKnowledge(
            content = content,
            type = "chat_contributed",
            fallbackTitle = title
        )
        // Duplicates are checked first, so their reply gives no chunk counts; for example, 5
        // chunks with 2 failed gives the partial-index reply.
        return when {
            r.duplicated -> "这段内容之前已经存过了，没有重复存。"
            r.failedChunkCount > 0 -> "已经存进知识库了，一共 ${r.totalChunkCount} 段；其中 ${r.failedChunkCount} 段因为网络原因没能建好语义索引，这几段按关键词还是搜得到的。"
            else -> "已经存进知识库了，一共 ${r.totalChunkCount} 段，以后可以查到。"
        }
    }
}

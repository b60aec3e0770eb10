/*
 * Answers a chat-history search call: it reads a query from the JSON arguments, reports it and the
 * hit count through the view model's progress reporter, runs the repository search, and renders
 * problems, message hits and tool-call hits into one text. A missing or blank query returns a
 * retry notice before anything is reported.
 */
package unnamed

import com.zaltetor.huibrain2.data.ChatSearchRepository
import org.json.JSONObject

/**
 * "搜聊天记录"工具：按参数里的 query 搜索会话原文和工具调用记录，
 * 把命中结果拼成文本返回。
 */



class ChatSearchTool(private val viewModel: SendManager) : ChatTool {



    override suspend fun handle(arguments: String): String {

        // Starts empty, so a parse failure or a missing "query" key falls through to the blank
        // check below.
        var query = ""

        // 复用 viewModel 上的进度报告器。
        val reporter = viewModel.progressReporter

        try {

            query = JSONObject(arguments).optString("query", "")

        } catch (e: Exception) {

            // 解析失败只记异常类名。
            Log2.warn("ChatViewModel", "search_chat_history 参数解析失败：${e.javaClass.simpleName}")

        }

        // 只判空白，不限长度。
        if (query.isBlank()) return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"

        reporter.showPhaseContent("chat_search", query)

        val outcome: ChatSearchRepository.Outcome = viewModel.chatSearchRepo.value.search(query)

        // The reported count adds both hit kinds: 2 message hits and 1 tool hit give 3.
        reporter.addAndPublish(ToolPhases.fillCount(
                outcome.hits.size + outcome.toolHits.size,
                "翻到【N】处相关的聊天",
                "没找到相关的聊天记录"))



        val sb = StringBuilder()

        // 先把搜索中遇到的问题放到结果前面。
        for (p in outcome.problems) sb.append(p).append("\n")

        if (outcome.problems.isNotEmpty()) sb.append("\n")

        if (outcome.hits.isEmpty() && outcome.toolHits.isEmpty()) {

            sb.append("在会话原文里没有找到相关内容。")

        } else {


            for (h in outcome.hits) {

                val who = when (h.event.role) {
                    "user" -> "用户说"
                    "xiaohui" -> "你说"
                    else -> "当时的操作"   // 其余角色
                }

                var s = h.event.content

                // Only the assistant's own replies go through cleanReply; user text and other
                // roles are shown as stored.
                if (h.event.role == "xiaohui") {
                    s = MathUtils.cleanReply(s)
                }

                sb.append("【").append(who).append("】").append(s).append("\n\n")



            }

            // 工具调用命中：列出当时交给工具的参数，过长的只保留开头。

            for (th in outcome.toolHits) {

                // Arguments over 200 characters are cut, so a 350-character payload keeps its
                // first 200 and the note reports 350.
                val args = if (th.argumentsJson.length > 200) {

                    th.argumentsJson.take(200) + String.format("（内容共%d字，这里只收了开头。完整原文在账上——搜到这条记录，就能取回全文。）", th.argumentsJson.length)

                } else {

                    th.argumentsJson

                }

                val displayName = th.toolName

                val time = SendManager.formatTime(th.startedAt)

                sb.append(

                    String.format("【当时交给工具的内容｜%s｜%s】", displayName, time)

                ).append(args).append("\n\n")

            }

            // 整段首尾去空白，保留内部空行。
            return sb.toString().trim()

        }

        return sb.toString()

    }

}

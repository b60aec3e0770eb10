/*
 * Handles a knowledge-search tool call by parsing its JSON arguments, running a repository search
 * that can be scoped to one document, and returning the result as plain text. Progress is reported
 * twice along the way: once with the query before the search, and once with the hit count after
 * it. A parse failure never throws. It falls through to the blank-query check, which returns a
 * message asking for the arguments again instead of searching.
 */
package unnamed

import com.zaltetor.huibrain2.data.KnowledgeSearchRepository
import org.json.JSONObject

internal class KnowledgeSearchTool(private val sendManager: SendManager) : RequestHandler {

    override suspend fun handle(argsJson: String): String {
        var parsedArgs: JSONObject? = null
        val progressReporter = sendManager.progressReporter

        try {
            parsedArgs = JSONObject(argsJson)
        } catch (e: Exception) {
            // log the parse error and go on without arguments
            Logger2.warn("ChatViewModel", "search_knowledge 参数解析失败：${e.javaClass.simpleName}")
        }

        // optString with a default gives an empty string for a missing key, and the elvis covers
        // unparsed input, so query is never null.
        val query = parsedArgs?.optString("query", "") ?: ""
        val scopeDocId = parsedArgs?.optString("docId", "")
            ?.takeIf { !it.isBlank() }  // if blank, treat as null

        if (query.isBlank()) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }

        progressReporter.showPhaseContent("knowledge_search", query)

        val repositoryLazy = sendManager.knowledgeSearchRepo
        // The lazy repository is first touched here, only after the query is known to be
        // non-blank.
        val repository = repositoryLazy.value as KnowledgeSearchRepository
        val outcome = repository.search(query, docId = scopeDocId)

        // Show completion phase
        progressReporter.addAndPublish(
            ToolPhases.fillCount(
                outcome.hits.size,
                "在知识库里找到【N】段相关内容",
                "知识库里没找到相关内容"
            )
        )

        val resultBuilder = StringBuilder()

        // Add any problems first
        for (problem in outcome.problems) {
            resultBuilder.append(problem).append("\n")
        }
        // A blank line separates the problem block from the snippets, so two problems each sit on
        // their own line, followed by one empty line.
        if (outcome.problems.isNotEmpty()) {
            resultBuilder.append("\n")
        }

        if (outcome.hits.isEmpty()) {
            resultBuilder.append("知识库里没有检索到与这个问题相关的内容。")
        } else {
            // Snippets are separated by a blank line and numbered from 1, so the hit at index 2 is
            // headed as 片段 3 with its source document id.
            for ((index, hit) in outcome.hits.withIndex()) {
                val displayNumber = index + 1
                if (index > 0) {
                    resultBuilder.append("\n\n")
                }
                resultBuilder.append("【片段 ")
                resultBuilder.append(displayNumber)
                resultBuilder.append("｜资料编号：")
                resultBuilder.append(hit.chunk.sourceDocumentId)
                resultBuilder.append("】\n")
                resultBuilder.append(hit.chunk.content)
            }
        }

        return resultBuilder.toString()
    }
}

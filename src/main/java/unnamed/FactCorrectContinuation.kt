package unnamed

import com.zaltetor.huibrain2.data.MemoryRepository
import com.zaltetor.huibrain2.data.ProfileFact

/** 把一句记忆改成新说法。 */
    private suspend fun factCorrect(repo: MemoryRepository, f: ProfileFact, newContent: String) =
        repo.correct(f.id, newContent)

    /** 经网关发出一次带两段文字的请求。 */
    private suspend fun gatewayTextRequest(gateway: ModelGatewayImpl, first: String, second: String) =
        ChatRequestSender.send { gateway.runChat(ChatRequest(systemPrompt = first, text = second, toolExecutor = { name, _ -> error("不该调用工具[$name]") }), null).text }

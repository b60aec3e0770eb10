package com.zaltetor.huibrain2.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Log2

    suspend fun startUserTurn(turnId: String, content: String, attachmentNames: String?, displayText: String?) {
        withContext(Dispatchers.IO) {
            // The draft message and its user chat event commit together, so the user-row check in
            // recordToolTrace sees both or neither.
            tx.run {
                messageDao.insert(Message(turnId = turnId, content = content, isUser = true, state = "draft", attachmentLogUris = attachmentNames, repliedDisplay = displayText))
                chatEventDao.insert(ChatEvent(turnId = turnId, kind = "user", text = content, state = "draft", contentHash = Log2.hashOf(content)))
            }
        }
    }

/*
 * Opens a user turn by writing a draft user Message and a draft "user" chat event in one tx.run
 * block on the IO dispatcher.
 */
package com.zaltetor.huibrain2.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Log2

    suspend fun TurnRepository.startUserTurn(turnId: String, content: String, attachmentNames: String?, displayText: String?) {
        withContext(Dispatchers.IO) {
            tx.run {
                messageDao.insert(Message(turnId = turnId, content = content, isUser = true, status = "draft", attachmentNames = attachmentNames, displayText = displayText))
                // recordToolTrace checks for this row before it writes a trace. Search text comes
                // from content, not displayText.
                chatEventDao.insert(ChatEvent(turnId = turnId, role = "user", content = content, status = "draft", ftsText = Log2.segment(content)))
            }
        }
    }

/*
 * Runs insertXiaohuiRows for the given turn inside tx.run on the IO dispatcher, suspending the
 * caller until it completes.
 */
package com.zaltetor.huibrain2.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    /** 在一个事务里单独落一条小慧消息。 */
    suspend fun TurnRepository.saveStandaloneXiaohuiMessage(turnId: String, content: String) {
        withContext(Dispatchers.IO) {
            tx.run {
                insertXiaohuiRows(turnId = turnId, content = content)
            }
        }
    }

/*
 * Room entity for one chat message, kept unique per turnId, with extra fields that are filled in
 * at runtime and never stored.
 */
package com.zaltetor.huibrain2.data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import unnamed.Card

/**
 * Because the turnId index is unique, an insert with REPLACE overwrites any existing row for the
 * same turn.
 */
@Entity(
    tableName = "messages",
    indices = [Index(value = ["turnId"], unique = true)]
)
data class Message(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val content: String,
    val isUser: Boolean,
    val status: String = "final",
    val timestamp: Long = System.currentTimeMillis(),
    val turnId: String,
    val attachmentNames: String? = null,
    val displayText: String? = null,
    val resentAt: Long? = null
) {
    @Ignore
    var supportLetter: Card? = null

    @Ignore
    var chartSpecJson: List<String> = emptyList()

    /** 用户附件图片文件路径（运行时注入，非持久列）。 */
    @Ignore
    var imagePaths: List<String> = emptyList()

    /** 用户附件文件路径（运行时注入，非持久列）。 */
    @Ignore
    var filePaths: List<String> = emptyList()
}

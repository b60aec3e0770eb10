/*
 * Declares the Room row for one chat message. Rows that share a turnId form one turn. The nullable
 * digest, vectorBlob and ftsText columns hold derived data that the DAO fills in or clears.
 * Equality and hashing are written by hand so the byte array counts by its content.
 */
package com.zaltetor.huibrain2.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With the defaults a new row is final, not excluded, and stamped with the current time. An id of
 * 0 lets Room assign the key on insert.
 */
@Entity(tableName = "chat_events")
data class ChatEvent(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val turnId: String,
    val role: String,
    val content: String,
    val status: String = "final",
    val timestamp: Long = System.currentTimeMillis(),
    val excludedFromExtraction: Boolean = false,
    val digest: String? = null,
    val vectorBlob: ByteArray? = null,
    val ftsText: String? = null
) {
    // Arrays are compared by content; a missing blob equals only another missing blob
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatEvent) return false
        
        // Every field takes part, timestamp included, so two unsaved rows with id 0 are equal only
        // if they also match in all other fields.
        return id == other.id &&
                turnId == other.turnId &&
                role == other.role &&
                content == other.content &&
                status == other.status &&
                timestamp == other.timestamp &&
                excludedFromExtraction == other.excludedFromExtraction &&
                digest == other.digest &&
                (if (vectorBlob != null) vectorBlob.contentEquals(other.vectorBlob)
                else other.vectorBlob == null) &&
                ftsText == other.ftsText
    }

    /**
     * Mixes the same fields in the same order as equals with the usual multiplier of 31, so equal
     * rows give equal hashes. contentHashCode makes equal blobs hash alike, and a null field adds
     * 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + turnId.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + excludedFromExtraction.hashCode()
        result = 31 * result + (digest?.hashCode() ?: 0)
        result = 31 * result + (vectorBlob?.contentHashCode() ?: 0)
        result = 31 * result + (ftsText?.hashCode() ?: 0)
        return result
    }
}

/*
 * Room entity for a profile fact, stated as subject, predicate and JSON value, with status,
 * confidence, salience, sensitivity and retention metadata.
 */
package com.zaltetor.huibrain2.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The primary key is a String supplied by the caller and not generated, so each insert needs its
 * own unique id.
 */
@Entity(tableName = "profile_facts")
data class ProfileFact(
    @PrimaryKey val id: String,
    val subject: String,
    val predicate: String,
    val valueJson: String,
    val status: String = "IMPLIED_ACTIVE",
    val confidence: Float = 0.5f,
    val salience: Int = 50,
    val sensitivity: String = "normal",
    val sourceEventIds: String,
    val retentionPolicy: String = "permanent",
    val expiresAt: Long? = null,
    val supersedesFactId: String? = null,
    val turnId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)

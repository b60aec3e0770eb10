package com.zaltetor.huibrain2.data

import androidx.room.withTransaction
import unnamed.TransactionRunner

/** The transaction runner over the Room database: the block runs in one write transaction. */
class AndroidTxRunner(private val db: AppDatabase) : TransactionRunner {
    override suspend fun <R> run(block: suspend () -> R): R = db.withTransaction(block)
}

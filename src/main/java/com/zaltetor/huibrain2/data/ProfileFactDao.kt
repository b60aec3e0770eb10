package com.zaltetor.huibrain2.data

/**
 * DAO for profile facts. Each method is a suspending call, and its result is delivered through the
 * trailing callback.
 */
interface ProfileFactDao {

    suspend fun insert(profileFact: ProfileFact)

    suspend fun update(profileFact: ProfileFact)

    suspend fun recallAll(includeImplied: Boolean, limit: Int): List<ProfileFact>

    suspend fun getById(id: String): ProfileFact?

    suspend fun getByPredicateForDedup(predicate: String): List<ProfileFact>

    suspend fun getCount(): Int

    suspend fun recallCandidatesSince(since: Long): List<ProfileFact>

    suspend fun recallCandidatesAll(): List<ProfileFact>

    suspend fun recallByPredicates(predicates: List<String>, includeImplied: Boolean): List<ProfileFact>

    suspend fun updateSalience(id: String, salience: Int, updatedAt: Long)

    suspend fun correctFact(id: String, valueJson: String, status: String, correctAt: Long)

    suspend fun updateStatus(id: String, status: String, updatedAt: Long)

    suspend fun deleteByTurnId(turnId: String)

    suspend fun getAllForManagement(): List<ProfileFact>

    suspend fun getExpired(now: Long): List<ProfileFact>

    suspend fun deleteById(id: String)
}

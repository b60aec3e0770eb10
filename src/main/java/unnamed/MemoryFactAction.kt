/*
 * Thin wrappers that forget or reject a profile fact, passing only its id to the repository.
 */
package unnamed

import com.zaltetor.huibrain2.data.MemoryRepository
import com.zaltetor.huibrain2.data.ProfileFact

suspend fun forgetFact(repo: MemoryRepository, fact: ProfileFact) = repo.forget(fact.id)

suspend fun rejectFact(repo: MemoryRepository, fact: ProfileFact) = repo.reject(fact.id)

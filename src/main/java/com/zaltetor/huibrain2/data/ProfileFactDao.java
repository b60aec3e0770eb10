package com.zaltetor.huibrain2.data;

import java.util.List;

import unnamed.SuspendCallback;

/**
 * DAO for profile facts. Each method is a suspending call, and its result is delivered through the
 * trailing callback.
 */
public interface ProfileFactDao {

    Object insert(ProfileFact profileFact, SuspendCallback continuation);

    Object update(ProfileFact profileFact, SuspendCallback continuation);

    Object recallAll(boolean includeExpired, int limit, SuspendCallback continuation);

    Object getById(String id, SuspendCallback continuation);

    Object getByPredicateForDedup(String predicate, SuspendCallback continuation);

    Object getCount(SuspendCallback continuation);

    Object recallCandidatesSince(long since, SuspendCallback continuation);

    Object recallCandidatesAll(SuspendCallback continuation);

    Object recallByPredicates(List<String> predicates, boolean includeExpired, SuspendCallback continuation);

    Object updateSalience(String id, int salience, long updatedAt, SuspendCallback continuation);

    Object correctFact(String id, String newValueJson, String status, long updatedAt, SuspendCallback continuation);

    Object updateStatus(String id, String status, long updatedAt, SuspendCallback continuation);

    Object deleteByTurnId(String turnId, SuspendCallback continuation);

    Object getAllForManagement(SuspendCallback continuation);

    Object getExpired(long now, SuspendCallback continuation);

    Object deleteById(String id, SuspendCallback continuation);
}

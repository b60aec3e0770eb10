package com.zaltetor.huibrain2.data;

import unnamed.Continuation;

/**
 * Feedback rows, like knowledge chunks and documents, can be deleted by turn id.
 */
public interface MemoryFeedbackDao {
    Object insert(MemoryFeedback fb, Continuation cont);

    Object getByFact(String memoryItemId, Continuation cont);

    Object getRecent(int limit, Continuation cont);

    Object getByAction(String action, int limit, Continuation cont);

    Object deleteByTurnId(String turnId, Continuation cont);
}

package com.zaltetor.huibrain2.data;

import java.util.List;

import unnamed.Continuation;

/**
 * Each method is a Kotlin suspend function seen from Java. The trailing Continuation receives the
 * result, and the Object return carries either that result or a suspension marker.
 */
public interface FeedTaskDao {

    Object insertTask(FeedTask feedTask, Continuation continuation);

    Object insertPages(List<FeedPage> pages, Continuation continuation);

    Object getAllPages(String taskId, Continuation continuation);

    Object getPendingPages(String taskId, Continuation continuation);

    Object getLiveTasks(Continuation continuation);

    Object updateStatus(String taskId, String status, long updatedAt, Continuation continuation);

    Object updateTotalPages(String taskId, int totalPages, long updatedAt, Continuation continuation);

    Object getDonePageCount(String taskId, Continuation continuation);

    Object deletePages(String taskId, Continuation continuation);

    Object deleteTask(String taskId, Continuation continuation);

    Object getTask(String taskId, Continuation continuation);

    Object savePage(String taskId, int pageNo, String title, boolean done, long updatedAt, Continuation continuation);

    Object getAllTaskIds(Continuation continuation);
}

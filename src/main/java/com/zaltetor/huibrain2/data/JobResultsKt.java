/*
 * Maps a JobResult to a WorkManager result: success with empty output data, retry so WorkManager
 * reschedules the work, or failure.
 */
package com.zaltetor.huibrain2.data;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import kotlin.NoWhenBranchMatchedException;

public final class JobResultsKt {

    public static final ListenableWorker.Result toWorkResult(JobResult result) {
        switch (result) {
            case SUCCESS:
                return ListenableWorker.Result.success(Data.EMPTY);
            case RETRY:
                return ListenableWorker.Result.retry();
            case FAILURE:
                return ListenableWorker.Result.failure();
        }
        // Unreachable while the switch covers every JobResult constant.
        throw new NoWhenBranchMatchedException();
    }
}

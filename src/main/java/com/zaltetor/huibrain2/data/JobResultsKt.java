package com.zaltetor.huibrain2.data;

import unnamed.ErrorLog;
import unnamed.FailureResult;
import unnamed.ParamMap;
import unnamed.RetryResult;
import unnamed.SuccessResult;
import unnamed.WorkResult;

public final class JobResultsKt {

    /**
     * SUCCESS carries an empty parameter map; RETRY and FAILURE carry no output.
     */
    public static final WorkResult toWorkResult(JobResult result) {
        switch (result) {
            case SUCCESS:
                return new SuccessResult(ParamMap.EMPTY);
            case RETRY:
                return new RetryResult();
            case FAILURE:
                return new FailureResult();
        }
        // Reached only if a JobResult constant is added without a case above.
        ErrorLog.throwUnreachable();
        return null;
    }
}

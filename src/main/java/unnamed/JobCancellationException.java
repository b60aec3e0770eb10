/*
 * A CancellationException that carries the Job it refers to. Equality and hashing use the message,
 * the job and the cause. No stack trace is captured when it is created.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class JobCancellationException extends CancellationException {

    /**
     * Being transient, the job is not written by Java serialization, so a deserialized instance
     * has job null.
     */
    public final transient Job job;

    public JobCancellationException(String str, Throwable th, Job job2) {
        super(str);
        this.job = job2;
        // initCause runs only for a non-null cause and can succeed only once, so the cause is
        // fixed at construction.
        if (th != null) {
            initCause(th);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof JobCancellationException)) {
            return false;
        }
        JobCancellationException jobCancellationException = (JobCancellationException) obj;
        if (Logger2.areEqual(jobCancellationException.getMessage(), getMessage())) {
            if (Logger2.areEqual(jobCancellationException.job, this.job)) {
                if (Logger2.areEqual(jobCancellationException.getCause(), getCause())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Replacing the stack trace with an empty array means creating one of these never walks
        // the stack, and getStackTrace returns no frames.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        String message = getMessage();
        // The message and job must be non-null here: getClass() throws for a null message, and
        // job.hashCode() throws for a null job.
        message.getClass();
        // Computed as (job hash + 31 * message hash) * 31, plus the cause hash, which counts as 0
        // when there is no cause.
        int hash = ((this.job.hashCode() + (message.hashCode() * 31)) * 31) + 0;
        Throwable cause = getCause();
        return hash + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + this.job;
    }
}

/*
 * Wraps an Executor as a dispatcher. Blocks run through execute; delayed work goes to the
 * executor's own schedule when it is a ScheduledExecutorService, and to su.p otherwise. A
 * rejection by the executor becomes a CancellationException passed to the context element keyed by
 * nz.l. The constructor reflectively calls bq.a on scheduled pools. close shuts down executor
 * services. equals and hashCode both go by the identity of the wrapped executor.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Dispatches execution onto an [Executor]
 */
public final class p10 extends o10 implements wv {
   /**
    * The wrapped executor, which every method reads and none replaces.
    */
   public final Executor h;

   public p10(Executor executor) {
      this.h = executor;
      Method cachedMethod = bq.a;

      // Reflectively switches on an option of a scheduled pool; any failure is ignored.
      try {
         ScheduledThreadPoolExecutor scheduledPool;
         if (executor instanceof ScheduledThreadPoolExecutor) {
            scheduledPool = (ScheduledThreadPoolExecutor) executor;
         } else {
            scheduledPool = null;
         }

         Method method = bq.a;
         if (scheduledPool != null) {
            if (method != null) {
               // Runs only when the executor is a ScheduledThreadPoolExecutor and bq.a is
               // non-null, passing Boolean.TRUE as the single argument.
               method.invoke(scheduledPool, Boolean.TRUE);
            }
         }
      } catch (Throwable ignored) {
      }

   }

   @Override
   public final void close() {
      Executor executor = this.h;
      ExecutorService service;
      if (executor instanceof ExecutorService) {
         service = (ExecutorService) executor;
      } else {
         service = null;
      }

      // Plain executors have no lifecycle, so close leaves them alone; shutdown stops new
      // submissions but lets already queued tasks run.
      if (service != null) {
         service.shutdown();
      }
   }

   @Override
   public final kx d(long timeMillis, Runnable block, zr context) {
      ScheduledExecutorService scheduledService = null;
      ScheduledFuture scheduleTask = null;
      Executor executor = this.h;
      // Only a ScheduledExecutorService can take the delay; for any other executor scheduleTask
      // stays null and the fallback in the return is used.
      if (executor instanceof ScheduledExecutorService) {
         scheduledService = (ScheduledExecutorService) executor;
      }
      ScheduledExecutorService service = scheduledService;
      if (scheduledService != null) {
         try {
            scheduleTask = service.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
         } catch (RejectedExecutionException rejected) {
            Throwable cause = (Throwable) rejected;
            // The rejection is kept as the cause. Once the nz.l element of the context gets it
            // through b, scheduleTask is still null, so the work still reaches su.p.
            CancellationException cancellation = new CancellationException("The task was rejected");
            cancellation.initCause(cause);
            dc0 job = (dc0) context.get(nz.l);
            if (job != null) {
               job.b(cancellation);
            }
         }
      }

      // Falls back to the shared delay when the executor could not schedule the task.
      return (kx) (scheduleTask != null ? (kx) (new jx(scheduleTask))
         : su.p.d(timeMillis, block, context));
   }

   @Override
   public final void e(long timeMillis, aj continuation) {
      ScheduledExecutorService scheduledService = null;
      Executor executor = this.h;
      if (executor instanceof ScheduledExecutorService) {
         scheduledService = (ScheduledExecutorService) executor;
      }

      ScheduledExecutorService service = scheduledService;
      ScheduledFuture future = null;
      if (scheduledService != null) {
         // The pool runs an f3 built from this dispatcher and the continuation, not the
         // continuation itself.
         Runnable task = (Runnable) (new f3(this, continuation, (byte) 14, false));
         zr context = continuation.j;

         try {
            future = service.schedule(task, timeMillis, TimeUnit.MILLISECONDS);
         } catch (RejectedExecutionException rejected) {
            Throwable cause = (Throwable) rejected;
            CancellationException cancellation = new CancellationException("The task was rejected");
            cancellation.initCause(cause);
            dc0 job = (dc0) context.get(nz.l);
            if (job != null) {
               job.b(cancellation);
            }
         }
      }

      // A scheduled future is handed to the continuation through w, wrapped in a ti. A missing or
      // rejected schedule sends the same delay and continuation to su.p.e instead.
      if (future != null) {
         continuation.w(new ti(future, (byte) 0));
      } else {
         su.p.e(timeMillis, continuation);
      }
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof p10) {
         // Wrappers are equal only when they hold the very same executor object, not merely an
         // equal one.
         result = ((p10) other).h == this.h;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final void f(zr context, Runnable block) {
      try {
         this.h.execute(block);
      } catch (RejectedExecutionException rejected) {
         Throwable cause = (Throwable) rejected;
         CancellationException cancellation = new CancellationException("The task was rejected");
         cancellation.initCause(cause);
         dc0 job = (dc0) context.get(nz.l);
         if (job != null) {
            job.b(cancellation);
         }

         // A rejected block is not dropped: after the cancellation is reported it is still
         // dispatched through hx.b.f with the same context.
         hx.b.f(context, block);
      }
   }

   @Override
   public final int hashCode() {
      // Identity hash of the executor, kept consistent with the reference comparison in equals.
      return System.identityHashCode(this.h);
   }

   @Override
   public final Executor j() {
      return this.h;
   }

   @Override
   public final String toString() {
      return this.h.toString();
   }
}

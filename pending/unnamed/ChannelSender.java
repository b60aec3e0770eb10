/*
 * Takes the next element out of a segmented channel for a caller. Each attempt claims a receive
 * position by incrementing the channel's receivers counter, finds that position's segment and
 * cell, and asks the channel to update the cell. A value found is kept in result and TRUE is
 * returned; a closed channel yields FALSE or throws its close cause. When no value is ready, the
 * caller's continuation becomes waiter, this object is passed to updateCell as the cell's waiter,
 * and onCancellation forwards to that continuation.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelSender implements CancelHandler {
   /**
    * Holds the caller's continuation while a call waits; cleared once a value or a closed channel
    * is delivered through it, and read by onCancellation.
    */
   public CancellableContinuation waiter;
   public final Channel channel;
   /**
    * Starts as NO_RESULT, then holds the element obtained, or CLOSED once the channel was seen
    * closed.
    */
   public Object result;

   public ChannelSender(Channel channel) {
      this.channel = channel;
      this.result = ChannelConstants.NO_RESULT;
   }

   @Override
   public final void onCancellation(Cancelled segment, int index) {
      // Reads the field once so that the null check and the call use the same reference.
      CancellableContinuation waiter = this.waiter;
      if(waiter != null) {
         waiter.onCancellation(segment, index);
      }
   }

   public final Object send(Completion completion) {
      try {
         AtomicReferenceFieldUpdater segmentUpdater = Channel.receiveSegment;
         Channel channel = this.channel;
         // Start point for segment lookups; moved forward to the last segment reached, so later
         // searches begin there.
         Segment segment = (Segment)segmentUpdater.get(channel);
         while(true) {
            if(channel.isClosed()) {
               this.result = ChannelConstants.CLOSED;
               Throwable cause = channel.getCloseCause();
               if(cause != null) {
                  int debugId = DebugConstants.DEFAULT_ID;
                  throw cause;
               }

               return Boolean.FALSE;
            }

            // Every attempt claims a fresh position, so a cell that failed is skipped, never tried
            // again.
            long position = Channel.receivers.getAndIncrement(channel);
            long segmentSize = ChannelConstants.SEGMENT_SIZE;
            // With a segment size of 32, position 70 maps to segment 2, cell 6.
            long segmentId = position / segmentSize;
            int cell = (int)(position % segmentSize);
            Segment current;
            if(segment.id != segmentId) {
               current = channel.findSegment(segmentId, segment);
               // A null segment leads to a new attempt with a newly claimed position, searching
               // again from the same start segment.
               if(current == null) {
                  continue;
               }
            } else {
               current = segment;
            }

            // The first try passes no waiter; SUSPEND_NO_WAITER then means the caller has to wait
            // and the cell is tried again with this object.
            Object cellResult = channel.updateCell(current, cell, position, null);
            Symbol suspend = ChannelConstants.SUSPEND;
            if(cellResult != suspend) {
               Symbol failed = ChannelConstants.FAILED;
               if(cellResult == failed) {
                  // When a sender had already claimed this position, cleanPrev is called on the
                  // segment before moving on.
                  if(position < channel.getSendersCount()) {
                     current.cleanPrev();
                  }

                  segment = current;
                  continue;
               }

               if(cellResult == ChannelConstants.SUSPEND_NO_WAITER) {
                  // Wraps the caller's intercepted completion in a cancellable continuation, which
                  // is returned through getResult.
                  CancellableContinuation continuation = Logger2.getOrCreateCancellable(ContinuationUtils.intercepted(completion));
                  suspended: {
                     try {
                        // The waiter is assigned before this object is handed to updateCell, so an
                        // onCancellation call made after that finds it.
                        this.waiter = continuation;
                        Object retried = channel.updateCell(current, cell, position, this);
                        if(retried == suspend) {
                           // The wait is bound to this segment and cell through the waiter; no
                           // resume happens on this path.
                           onCancellation(current, cell);
                        } else {
                           if(retried == failed) {
                              if(position < channel.getSendersCount()) {
                                 current.cleanPrev();
                              }

                              // Retries start from the channel's current receive segment, not from
                              // the one used before.
                              Segment retrySegment = (Segment)Channel.receiveSegment.get(channel);
                              // Keep retrying cells until one yields a value, a suspension or the channel closes
                              while(true) {
                                 if(channel.isClosed()) {
                                    // The waiter is taken and cleared before being resumed, so it
                                    // cannot be used a second time.
                                    CancellableContinuation waiter = this.waiter;
                                    this.waiter = null;
                                    this.result = ChannelConstants.CLOSED;
                                    Throwable cause = channel.getCloseCause();
                                    if(cause == null) {
                                       waiter.resumeWith(Boolean.FALSE);
                                       break suspended;
                                    }

                                    waiter.resumeWith(new Failure(cause));
                                    break suspended;
                                 }

                                 long retryPosition = Channel.receivers.getAndIncrement(channel);
                                 long retrySegmentSize = ChannelConstants.SEGMENT_SIZE;
                                 long retrySegmentId = retryPosition / retrySegmentSize;
                                 int retryCell = (int)(retryPosition % retrySegmentSize);
                                 Segment retryCurrent;
                                 if(retrySegment.id != retrySegmentId) {
                                    retryCurrent = channel.findSegment(retrySegmentId, retrySegment);
                                    if(retryCurrent == null) {
                                       continue;
                                    }
                                 } else {
                                    retryCurrent = retrySegment;
                                 }

                                 Object retryResult = channel.updateCell(retryCurrent, retryCell, retryPosition, this);
                                 if(retryResult == ChannelConstants.SUSPEND) {
                                    onCancellation(retryCurrent, retryCell);
                                    break suspended;
                                 }

                                 if(retryResult == ChannelConstants.FAILED) {
                                    if(retryPosition < channel.getSendersCount()) {
                                       retryCurrent.cleanPrev();
                                    }

                                    retrySegment = retryCurrent;
                                    continue;
                                 }

                                 if(retryResult == ChannelConstants.SUSPEND_NO_WAITER) {
                                    // A waiter is always passed on this path, so a result that
                                    // says no waiter was given is rejected.
                                    throw new IllegalStateException("unexpected");
                                 }

                                 // A value was obtained: it is stored, the waiter cleared, and the
                                 // loop exits to the TRUE resume below.
                                 retryCurrent.cleanPrev();
                                 this.result = retryResult;
                                 this.waiter = null;
                                 break;
                              }
                           } else {
                              current.cleanPrev();
                              this.result = retried;
                              this.waiter = null;
                           }

                           // Reached only after result holds a value; the closed and suspended
                           // paths leave the block before this.
                           continuation.resume(Boolean.TRUE, null);
                        }
                     } catch (Throwable e) {
                        // Any failure while the continuation is claimed releases it before the
                        // throwable propagates.
                        continuation.releaseClaimedContinuation();
                        throw e;
                     }
                  }

                  // Returns whatever the continuation reports, whether resumed above or still
                  // waiting.
                  return continuation.getResult();
               }

               current.cleanPrev();
               this.result = cellResult;
               return Boolean.TRUE;
            }

            // A SUSPEND result from the try without a waiter is treated as impossible here.
            Logger.fail("unreachable");
            return null;
         }
      } catch (Throwable thrown) {
         // Rethrows the close cause or any other throwable unchanged, even a checked one, without
         // wrapping it.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The unchecked cast to T is erased at run time, so any Throwable is thrown as is; the method
    * always throws, and its return type only lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

/*
 * Coalesces list change notifications before they reach the adapter. Change ranges that touch or
 * overlap are merged into one pending range, and any other notification first flushes what is
 * pending. The pending state lives in three public fields, so dispatchPending must be called after
 * the last batchChange or that final range stays unsent.
 */
package unnamed;

public final class BatchingUpdater {
   public final ListUpdateTarget callback;
   public int pendingCount = -1;
   public int pendingStart = -1;
   // 0 means nothing is pending; 3 is a range change that later changes can merge into
   public byte pendingType = 0;

   public BatchingUpdater(ListUpdateTarget callback) {
      super();
      this.callback = callback;
   }

   /**
    * Sends the single pending notification by its type. Type 1 goes to the callback's
    * dispatchInserted, 2 to notifyItemRangeRemoved and 3 to notifyItemRangeChanged. The type then
    * resets to 0, so a second call does nothing.
    */
   public final void dispatchPending() {
      ListAdapterBase adapter = (DifferListAdapter)this.callback.target;
      byte type = this.pendingType;
      if (type == 0) {
         return;
      } else {
         if (type != 1) {
            if (type != 2) {
               if (type == 3) {
                  adapter.notifyItemRangeChanged(this.pendingStart, this.pendingCount);
               }
            } else {
               adapter.notifyItemRangeRemoved(this.pendingStart, this.pendingCount);
            }
         } else {
            this.callback.dispatchInserted(this.pendingStart, this.pendingCount);
         }

         this.pendingType = 0;
      }
   }

   public final void batchChange(int start, int count) {
      if (this.pendingType == 3) {
         int pendingStart = this.pendingStart;
         int pendingEnd = this.pendingCount + pendingStart;
         // Merge with the pending change when the ranges touch or overlap
         if (start <= pendingEnd && start + count >= pendingStart) {
            this.pendingStart = Math.min(start, pendingStart);
            // For example, a pending start of 5 with count 3 ends at 8. A new change at start 8
            // with count 2 touches it, so the merged range keeps start 5 with count max(8, 10) - 5
            // = 5.
            this.pendingCount = Math.max(pendingEnd, start + count) - this.pendingStart;
            return;
         }
      }

      this.dispatchPending();
      this.pendingStart = start;
      this.pendingCount = count;
      this.pendingType = 3;
   }

   public final void dispatchImmediate(int from, int to) {
      // Flushing first keeps earlier changes ahead of the move in the notification order.
      this.dispatchPending();
      ((DifferListAdapter)this.callback.target).notifyItemMoved(from, to);
   }
}

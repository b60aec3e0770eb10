/*
 * Holds the state of one SendManager.exportSheet call across suspension: the fields keep its
 * values between steps. invokeSuspend records the incoming result, marks label and calls
 * exportSheet again with this continuation.
 */
package unnamed;

import java.io.File;

public final class SuspendContinuation2 extends ContinuationBase {
   public String filePath;
   public DialogUtils dialog;
   public File file;
   public String mimeType;
   public String title;
   public Object result;
   public int label;
   public final SendManager owner;

   public SuspendContinuation2(SendManager owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets only the top bit of label and leaves the lower bits as they were.
      this.label |= Integer.MIN_VALUE;
      // Passes null for the first two arguments and this continuation as the last.
      return this.owner.exportSheet(null, null, this);
   }
}

/*
 * Value object pairing a prompt with a reason, equal when both fields match.
 */
package unnamed;

public final class PptImageMiss {
   public final String prompt;
   public final String why;

   public PptImageMiss(String prompt, String why) {
      this.prompt = prompt;
      this.why = why;
   }

   @Override
   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof PptImageMiss) {
            PptImageMiss miss = (PptImageMiss)other;
            // The prompt is compared through Logger2.areEqual and the reason with equals, so why
            // must not be null.
            if(Logger2.areEqual(this.prompt, miss.prompt) && this.why.equals(miss.why)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Calls hashCode on both fields, so both must be non-null; the result is 31 times the prompt
      // hash plus the reason hash.
      int promptHash = this.prompt.hashCode() * 31;
      return this.why.hashCode() + promptHash;
   }

   @Override
   public final String toString() {
      return "PptImageMiss(prompt=" + this.prompt + ", why=" + this.why + ")";
   }
}

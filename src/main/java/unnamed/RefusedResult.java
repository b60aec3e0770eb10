/*
 * An ApiResult holding a refusal message, with value semantics: two results are equal exactly when
 * their messages are equal, and the hash is the message's hash.
 */
package unnamed;

public final class RefusedResult extends ApiResult {
   public final String message;

   public RefusedResult(String message) {
      this.message = message;
   }

   @Override
   public String toString() {
      return ValueUtils.concat3("Refused(message=", this.message, ")");
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (other instanceof RefusedResult) {
            RefusedResult refused = (RefusedResult)other;
            // The message must be non-null, since equals and hashCode call methods on it.
            result = this.message.equals(refused.message);
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      return this.message.hashCode();
   }
}

/*
 * Accepts any sequence that ErrorThrower.isEmpty accepts, or any TextSequence whatever its
 * content.
 */
package unnamed;

public final class EmptyCharSequenceMatcher extends MatcherBase {
   @Override
   public final boolean matches(CharSequence sequence) {
      return ErrorThrower.isEmpty(sequence) || sequence instanceof TextSequence;
   }

   public EmptyCharSequenceMatcher(byte kind) {
      super(kind);
   }
}

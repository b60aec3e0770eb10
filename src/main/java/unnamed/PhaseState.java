/*
 * Immutable value that pairs a label with an active flag, and is compared and hashed on both
 * fields.
 */
package unnamed;

public final class PhaseState {
   public final boolean active;
   public final String label;

   public PhaseState(String label, boolean active) {
      this.label = label;
      this.active = active;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PhaseState)) {
         return false;
      } else {
         PhaseState state = (PhaseState) other;
         return !Logger2.areEqual(this.label, state.label) ? false : this.active == state.active;
      }
   }

   @Override
   public int hashCode() {
      // Calls label.hashCode() directly, so a null label throws NullPointerException here. 1231
      // and 1237 are the values Boolean.hashCode gives for true and false, so label "a" (hash 97)
      // with active true gives 97 * 31 + 1231 = 4238.
      return this.label.hashCode() * 31 + (this.active ? 1231 : 1237);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PhaseState(label=");
      builder.append(this.label);
      builder.append(", active=");
      builder.append(this.active);
      builder.append(")");
      return builder.toString();
   }
}

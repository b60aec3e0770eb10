/*
 * Immutable value holding a turn id, email content, an optional email string and a letter state,
 * with value-based equality, hashing and text form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Card {
    public final String turnId;
    public final EmailContent letter;
    public final String email;
    public final LetterState state;

    public Card(String turnId, EmailContent letter, String email, LetterState state) {
        this.turnId = turnId;
        this.letter = letter;
        this.email = email;
        this.state = state;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof Card)) {
                return false;
            }
            Card other1 = (Card) other;
            // email may be null, so it goes through a null-safe comparison; state is compared by
            // reference, and the other fields with equals.
            if (!this.turnId.equals(other1.turnId) || !this.letter.equals(other1.letter) || !Intrinsics.areEqual(this.email, other1.email) || this.state != other1.state) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier hash over the four fields in declaration order; a null
        // email contributes 0, which keeps the hash consistent with equals.
        int result = this.turnId.hashCode() * 31;
        int result1 = (this.letter.hashCode() + result) * 31;
        String email = this.email;
        int result2 = (result1 + (email == null ? 0 : email.hashCode())) * 31;
        return this.state.hashCode() + result2;
    }

    @Override
    public final String toString() {
        return "Card(turnId=" + this.turnId + ", letter=" + this.letter + ", email=" + this.email + ", state=" + this.state + ')';
    }
}

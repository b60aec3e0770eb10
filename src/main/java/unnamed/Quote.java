/*
 * Immutable value that wraps one text string; equality, hashing and string form all derive from
 * that text.
 */
package unnamed;

public final class Quote {

  public final String text;

  public Quote(String content) {
    this.text = content;
  }

  @Override
  public final String toString() {
    return ValueUtils.concat3("Quote(text=", text, ")");
  }

  @Override
  public final int hashCode() {
    // Requires non-null text, since its hashCode is called directly.
    return text.hashCode();
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof Quote)) {
      return false;
    } else {
      Quote quote = (Quote)other;
      if (!Logger2.equal(this.text, quote.text)) {
        return false;
      } else {
        return true;
      }
    }
  }
}

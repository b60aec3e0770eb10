/*
 * Value holder that pairs extracted text with an optional problem message, with equality, hashing
 * and string form built from both fields.
 */
package unnamed;

public final class Extracted {

  public final String text;

  public final String problem;

  public Extracted(String text, String couldFail) {
    this.text = text;
    this.problem = couldFail;
  }

  @Override
  public final String toString() {
    return ValueUtils.concat5("Extracted(text=", this.text, ", problem=", this.problem, ")");
  }

  @Override
  public final int hashCode() {
    int textHash = this.text.hashCode();
    String problem = this.problem;
    // Hash is text*31 + problem, where a null problem adds 0; text itself must be non-null because
    // its hashCode is called directly.
    return textHash * 31 + (problem == null ? 0 : problem.hashCode());
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other)
      return true;

    if (!(other instanceof Extracted))
      return false;

    Extracted extracted = (Extracted)other;
    if (!Logger2.equal(this.text, extracted.text))
      return false;

    if (!Logger2.equal(this.problem, extracted.problem))
      return false;

    return true;
  }
}

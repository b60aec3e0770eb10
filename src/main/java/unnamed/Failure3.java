/*
 * Value record of a failure on a page, holding the page number, an optional title, and the element
 * and error text, with equality, hashing and a readable Failure(...) string.
 */
package unnamed;

public final class Failure3
{
    public final int page;
    public final String title;
    public final String element;
    public final String error;
    
    public Failure3(final int page, final String title, final String element, final String error) {
        super();
        this.page = page;
        this.title = title;
        this.element = element;
        this.error = error;
    }
    
    @Override
    public final boolean equals(final Object other) {
        // title is compared null-safely, but element and error are dereferenced, so those two must
        // be non-null.
        return this == other || (other instanceof Failure3 && this.page == ((Failure3)other).page && ObjectChecks.areEqual(this.title, ((Failure3)other).title) && this.element.equals(((Failure3)other).element) && this.error.equals(((Failure3)other).error));
    }
    
    @Override
    public final int hashCode() {
        // Folds page, title and element with multiplier 31, then adds the hash of error last.
        return this.error.hashCode() + ValueUtils.hashString(ValueUtils.hashString(this.page * 31, 31, this.title), 31, this.element);
    }
    
    @Override
    public final String toString() {
        // The string is labelled Failure, not the class name.
        final StringBuilder concatMixed = StringBuilders.concatMixed("Failure(page=", this.page, ", title=", this.title, ", element=");
        concatMixed.append(this.element);
        concatMixed.append(", error=");
        concatMixed.append(this.error);
        concatMixed.append(')');
        return concatMixed.toString();
    }
}

/*
 * Base for name objects matched against arrays of ints. Each carries a precomputed hash that
 * hashCode returns, so hash lookups on these names use that stored value.
 */
package unnamed;

import com.fasterxml.aalto.in.PName;

public abstract class AbstractIntMatcher extends PName {
    public final int hash;

    public AbstractIntMatcher(int i, String str, String str2, String str3) {
        super(str, str2, str3);
        this.hash = i;
    }

    /**
     * Subclasses decide whether the first size entries of the array match this name.
     */
    public abstract boolean matchArray(int[] array, int size);

    public abstract boolean matchArrayRange(int[] array, int startIndex, int endIndex);

    /**
     * Reports no match by default; a subclass that can match two or three ints overrides this or
     * matchTriple.
     */
    public boolean matchPair(int first, int second) {
        return false;
    }

    public boolean matchTriple(int first, int second, int third) {
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}

/*
 * Holds a fixed int sequence together with a hash and three name strings, and answers match
 * queries against it in several shapes. copy builds an instance with the same values and binds it
 * to a given MatchState. valueAt and size expose the first count entries. The match methods
 * compare caller ints or arrays with values, and the triple and range variants first compare an
 * extra argument with hash.
 */
package unnamed;

public final class IntPattern extends AbstractIntMatcher {
    public final int[] values;
    public final int count;

    public IntPattern(String packageName, String className, String methodName,
                      int hash, int[] values, int count) {
        super(hash, packageName, className, methodName);
        this.values = values;
        this.count = count;
    }

    @Override
    public final BitStringBase copy(MatchState state) {
        BitStringBase clone = new IntPattern(packageName, className, methodName,
                hash, values, count);
        clone.state = state;
        return clone;
    }

    @Override
    public final int valueAt(int index) {
        // Indices at or past count read as 0 instead of throwing; for example, count 2 and index 5
        // gives 0.
        return index < count ? values[index] : 0;
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public final boolean matchPair(int a, int b) {
        int len = count;
        // Only one- or two-value sequences can match a pair. A one-value pattern also needs b to
        // be 0, so values {7} matches (7, 0) but not (7, 3). Length 3 or more always gives false.
        if (len < 3) {
            int[] vs = values;
            if (len == 1) return vs[0] == a && b == 0;
            return vs[0] == a && vs[1] == b;
        }
        return false;
    }

    @Override
    public final boolean matchArray(int[] data, int length) {
        // Lengths must agree exactly before the elementwise check; only the first length entries
        // of data are read.
        if (length != count) return false;
        for (int i = 0; i < length; ++i) {
            if (data[i] != values[i]) return false;
        }
        return true;
    }

    @Override
    public final boolean matchTriple(int h, int a, int b) {
        if (h != hash) return false;
        int len = count;
        if (len < 3) {
            int[] vs = values;
            if (len == 1) return vs[0] == a && b == 0;
            return vs[0] == a && vs[1] == b;
        }
        return false;
    }

    @Override
    public final boolean matchArrayRange(int[] data, int start, int length) {
        // start must equal hash and length must equal count; the comparison then reads data from
        // index 0.
        if (start != hash || length != count) return false;
        for (int i = 0; i < length; ++i) {
            if (data[i] != values[i]) return false;
        }
        return true;
    }
}

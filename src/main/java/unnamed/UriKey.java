/*
 * Hash key over the first length characters of a char array, compared by content. The two-argument
 * constructor computes the hash, and the three-argument one stores a hash it is given. equals
 * compares only the length and the characters, so a given hash has to agree with the computed one
 * for equal keys to hash alike.
 */
package unnamed;

public final class UriKey {

    public final char[] chars;

    public final int length;

    public final int hash;

    public UriKey(char[] chars, int length) {
        this.chars = chars;
        this.length = length;
        int hashCode;
        // 短键逐字符散列，长键按递增步长抽样散列
        if (length <= 8) {
            // chars[0] is read even when length is 0, so the array needs at least one element.
            int h = chars[0];
            for (int i = 1; i < length; i++) {
                h = (h * 31) + chars[i];
            }
            hashCode = h;
        } else {
            int h = length ^ chars[0];
            int end = length - 4;
            int index = 2;
            int step = 2;
            // Stepping gaps grow by one each time. For length 12, end is 8 and the loop samples
            // indexes 2, 4 and 7, then the last four characters are mixed in separately.
            while (index < end) {
                h = (h * 31) + chars[index];
                index += step;
                step++;
            }
            hashCode = ((((h * 31) ^ ((chars[end] << 2) + chars[length - 3])) * 31) + (chars[length - 2] << 2)) ^ chars[length - 1];
        }
        this.hash = hashCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != UriKey.class) {
            return false;
        }
        UriKey uriKey = (UriKey) obj;
        if (uriKey.length != this.length) {
            return false;
        }
        char[] otherChars = uriKey.chars;
        for (int i = 0; i < this.length; i++) {
            if (this.chars[i] != otherChars[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("{URI, hash: 0x");
        builder.append(Integer.toHexString(this.hash));
        builder.append("}");
        return builder.toString();
    }

    public UriKey(char[] chars, int length, int hash) {
        this.chars = chars;
        this.length = length;
        this.hash = hash;
    }
}

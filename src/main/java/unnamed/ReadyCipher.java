/*
 * Immutable holder for a Cipher, whose equals, hashCode and string form all delegate to that
 * cipher.
 */
package unnamed;

import javax.crypto.Cipher;

public final class ReadyCipher {
    public final Cipher cipher;

    public ReadyCipher(final Cipher cipher) {
        // No null check, so a null cipher makes equals and hashCode throw a NullPointerException.
        this.cipher = cipher;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyCipher)) {
            return false;
        }
        if (!cipher.equals(((ReadyCipher) obj).cipher)) {
            return false;
        }
        return true;
    }

	@Override
	public int hashCode() {
        return cipher.hashCode();
    }

	@Override
	public String toString() {
        // Prints the wrapped cipher's own string form.
        return "Ready(cipher=" + cipher + ")";
    }
}

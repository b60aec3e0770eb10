package unnamed;

/**
 * Key material of a post-quantum scheme, with the parameter set it belongs to (BouncyCastle's PQC
 * key parameters).
 */
public abstract class KeyBlobBase {
    public final Object params;

    public KeyBlobBase(Object params) {
        this.params = params;
    }
}

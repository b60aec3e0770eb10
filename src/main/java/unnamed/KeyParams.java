package unnamed;

/**
 * The parameter set a post-quantum key belongs to (BouncyCastle's PQC parameters); no member of it
 * is read yet.
 */
public class KeyParams {
}

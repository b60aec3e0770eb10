package unnamed;

/**
 * Whether the phone can unlock the app by fingerprint: usable, no fingerprint enrolled, or not
 * supported.
 */
public enum LoadState {
    READY,
    NONE_ENROLLED,
    UNSUPPORTED
}

package unnamed;

/**
 * DataOwnerGate's verdict after a login: the local data belongs to the same account, no account
 * has used this phone before, or the data belongs to a different account.
 */
public enum Check {
    SAME_OWNER,
    FIRST_EVER,
    DIFFERENT
}

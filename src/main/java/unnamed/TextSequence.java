package unnamed;

/**
 * A character sequence that counts as empty text for matching (a marker type).
 */
public interface TextSequence extends CharSequence {
}

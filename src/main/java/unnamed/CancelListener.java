/*
 * Single no-argument callback, onCancel, for implementers to react to cancellation.
 */
package unnamed;

public interface CancelListener {
    void onCancel();
}

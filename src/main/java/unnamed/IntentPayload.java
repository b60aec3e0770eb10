/*
 * Keeps a mutable byte array on top of the KeyBlobBase state.
 */
package unnamed;

public final class IntentPayload extends KeyBlobBase {
	public byte[] data;

	public IntentPayload(Object obj) {
		super(obj);
	}
}

/*
 * A KeyBlobBase subclass adding a mutable payload byte array, null until assigned.
 */
package unnamed;

public final class PayloadCarrier extends KeyBlobBase {
    public byte[] payload;

    public PayloadCarrier(Object instance) {
        super(instance);
    }
}

/*
 * Wraps an ASN.1 constructed element list and lets a mode byte choose its bounds: in mode 1 the
 * node reports itself as both start and end.
 */
package unnamed;

public final class ModeSwitchedNode extends Asn1Constructed {
    public final byte mode;

    public ModeSwitchedNode(Asn1ElementList elements, byte b) {
        super(elements);
        this.mode = b;
    }

    @Override
    public Asn1Value getEnd() {
        // Mode 1 makes the node its own boundary; any other byte defers to the superclass.
        switch (this.mode) {
            case 1:
                return this;
            default:
                return super.getEnd();
        }
    }

    @Override
    public Asn1Value getStart() {
        switch (this.mode) {
            case 1:
                return this;
            default:
                return super.getStart();
        }
    }
}

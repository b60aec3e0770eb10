package unnamed;

/**
 * A new attachment while it is being added: its id, where it comes from, and its name or the
 * entry made for it (read as first/second/third or destructured).
 */
public final class AttachmentPair<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public AttachmentPair(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A component1() {
        return first;
    }

    public B component2() {
        return second;
    }

    public C component3() {
        return third;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AttachmentPair)) {
            return false;
        }
        AttachmentPair that = (AttachmentPair) other;
        return java.util.Objects.equals(first, that.first) && java.util.Objects.equals(second, that.second)
                && java.util.Objects.equals(third, that.third);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second, third);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}

package unnamed;

/** A node of a pooled record's linked list. */
public final class RecordNode {
    public RecordNode next;
}

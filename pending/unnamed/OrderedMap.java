/*
 * Keeps key/value pairs in insertion order as a doubly linked list of MapNode, with head, tail and
 * a size counter. Lookups scan the list linearly. Every iterator it hands out is registered in a
 * weak map, and remove notifies each live iterator before unlinking a node. Because equals,
 * hashCode and toString all walk the map through its own iterator, each call also registers an
 * iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class OrderedMap implements Iterable{
    public MapNode head;
    public MapNode tail;
    /**
     * Iterators are keys in a WeakHashMap, so one drops out once it is no longer reachable. The
     * Boolean values are never read.
     */
    public final WeakHashMap iterators = new WeakHashMap<>();
    public int size = 0;

    /**
     * Walks from head and returns the first node whose key equals the argument, or null after
     * passing the tail. An empty map returns null at once.
     */
    public MapNode findEntry(Object key) {
        MapNode entry = this.head;

        Object otherKey;
        do {
            if (entry == null) {
                return null;
            }

            otherKey = entry.key;
            if (otherKey.equals(key)) {
                break;
            }

            entry = entry.next;
        } while (true);

        return entry;
    }

    // An existing entry is kept; its value is returned instead of being replaced.
    public Object put(Object key, Object value) {
        MapNode entry = this.findEntry(key);
        if (entry != null) {
            return entry.value;
        } else {
            // New nodes go on the tail to keep insertion order. In an empty map the node becomes
            // both head and tail.
            entry = new MapNode(key, value);
            ++this.size;
            MapNode t = this.tail;
            if (t == null) {
                this.head = entry;
                this.tail = entry;
            } else {
                t.next = entry;
                entry.prev = t;
                this.tail = entry;
            }

            // A null result means a new entry was added. A non-null one is the value already
            // stored.
            return null;
        }
    }

    public Object remove(Object key) {
        MapNode entry = this.findEntry(key);
        if (entry == null) {
            return null;
        } else {
            // Returns null when the key is absent. A stored null value also comes back as null, so
            // the two cases look the same to a caller.
            --this.size;
            // live iterators are told about the removal before the links change
            WeakHashMap iterators = this.iterators;
            if (!iterators.isEmpty()) {
                for (Object v : iterators.keySet()) {
                    ((IteratorListener)v).onEntryRemoved(entry);
                }
            }

            // Unlinks the node by patching its neighbours. A missing neighbour means the node was
            // the head or the tail, so that end pointer moves instead.
            MapNode p = entry.prev;
            MapNode n = entry.next;
            if (p != null) {
                p.next = n;
            } else {
                this.head = n;
            }

            if (n != null) {
                n.prev = p;
            } else {
                this.tail = p;
            }

            // Clearing the removed node's links stops it from keeping its old neighbours
            // reachable.
            entry.next = null;
            entry.prev = null;
            return entry.value;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof OrderedMap)) {
            return false;
        } else {
            OrderedMap that = (OrderedMap)other;
            // Equal sizes are checked first, so the pairwise walk only runs for maps of the same
            // length.
            if (this.size != that.size) {
                return false;
            } else {
                Iterator thisIterator = ((Iterable)this).iterator();
                Iterator thatIterator = ((Iterable)that).iterator();

                // Compares entries position by position, so the same pairs in a different
                // insertion order make the maps unequal.
                while (true) {
                    boolean hasNext = thisIterator.hasNext();
                    boolean otherHasNext = thatIterator.hasNext();
                    // Once either side runs out, the maps are equal only if both have run out
                    // together.
                    if (!hasNext || !otherHasNext) {
                        if (thisIterator.hasNext() != thatIterator.hasNext()) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                    Map.Entry thisEntry = (Map.Entry)thisIterator.next();
                    Object thatEntry = thatIterator.next();
                    if (thisEntry == null && thatEntry != null) {
                        return false;
                    }

                    if (thisEntry != null && !thisEntry.equals(thatEntry)) {
                        return false;
                    }
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = 0;

        // Adds up the element hash codes, which does not depend on order. This means two maps that
        // are unequal only in order share a hash code.
        for(Iterator it = ((Iterable)this).iterator(); it.hasNext(); result += it.next().hashCode()) {
        }

        return result;
    }

    @Override
    public final Iterator iterator() {
        MapIterator it = new MapIterator(this.head, this.tail, (byte) 0);
        this.iterators.put(it, Boolean.FALSE);
        return it;
    }

    @Override
    public final String toString() {
        // Produces a form like "[a, b]", and "[]" for an empty map.
        StringBuilder result = (new StringBuilder()).append('[');

        for(Iterator it = ((Iterable)this).iterator(); it.hasNext(); ) {
            result.append(it.next().toString());
            if (it.hasNext()) {
                result.append(", ");
            }
        }

        result.append(']');
        return result.toString();
    }
}

/*
 * Implements a mutable, range-checked view onto a slice of an array-backed RootList, and views can
 * be nested to any depth. Offsets are absolute positions in the root's backing array, so public
 * methods turn a view index i into offset + i. Every structural change travels through the
 * parentList chain to the root, and each level adjusts its own size and modCount on the way. Reads
 * and writes first compare this view's modCount with the root's and throw
 * ConcurrentModificationException on a mismatch. Mutators also refuse when the root is read-only.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class SubList extends AbstractListBase implements RandomAccess, Serializable {
    /**
     * Number of elements in this view, changed by every structural edit made through it.
     */
    public int size;
    /**
     * The array being viewed; it is refreshed from the root after insertions.
     */
    public Object[] objects;
    /**
     * Absolute index in objects where this view starts, not relative to parentList.
     */
    public final int offset;
    /**
     * Null when this view was made directly from the root; otherwise changes are routed through
     * this parent.
     */
    public final SubList parentList;
    public final RootList root;

    public SubList(Object[] objArr, int i, int size, SubList sublist, RootList root) {
        super(0);
        this.objects = objArr;
        this.offset = i;
        this.size = size;
        this.parentList = sublist;
        this.root = root;
        // Starts in step with the root's counter, so any later change made around this view makes
        // checkForComodification throw.
        this.modCount = RootList.modCountOf(root);
    }

    public static final int modCountOf(SubList list) {
        return list.modCount;
    }

    /**
     * Takes an absolute index. Each level bumps its own modCount and size as the call passes
     * toward the root, so this view and every ancestor stay in step.
     */
    public void addAllInternal(int i, Collection collection, int n) {
        this.modCount++;
        RootList realRoot = this.root;
        SubList sublist = this.parentList;
        if (sublist != null) {
            sublist.addAllInternal(i, collection, n);
        } else {
            realRoot.addAllInternal(i, collection, n);
        }
        // Re-reads the root's backing array after the insertion, so this view keeps indexing
        // whatever array the root now holds.
        this.objects = realRoot.backing;
        this.size += n;
    }

    public void addInternal(int i, Object obj) {
        modCount++;
        RootList rootItl = root;
        SubList sublist = parentList;
        if (sublist != null) {
            sublist.addInternal(i, obj);
        } else {
            rootItl.addInternal(i, obj);
        }
        objects = rootItl.backing;
        size++;
    }

    /**
     * Works on the absolute range start..start+size. removeAll calls it with false and retainAll
     * with true. This view shrinks by the count removed, and modCount moves only when something
     * was removed.
     */
    public int batchRemoveInternal(int i, int size, Collection collection, boolean b) {
        SubList sublist = this.parentList;
        int n;
        if (sublist != null) {
            n = sublist.batchRemoveInternal(i, size, collection, b);
        } else {
            n = this.root.batchRemoveInternal(i, size, collection, b);
        }
        if (n > 0) {
            this.modCount++;
        }
        this.size -= n;
        return n;
    }

    public void checkForComodification() {
        // Compares against the root's counter, so a change made through the root or a sibling view
        // after this view was created makes every later access throw.
        if (RootList.modCountOf(this.root) != this.modCount) {
            throw new ConcurrentModificationException();
        }
    }

    public void checkMutable() {
        if (!this.root.readOnly) {
            return;
        }
        CollectionErrors.throwReadOnly();
    }

    public Object removeInternal(int i) {
        this.modCount++;
        SubList sublist = this.parentList;
        Object obj;
        if (sublist != null) {
            obj = sublist.removeInternal(i);
        } else {
            obj = this.root.removeInternal(i);
        }
        this.size--;
        return obj;
    }

    public void removeRangeInternal(int start, int size) {
        // A zero-length removal leaves modCount unchanged; start is absolute, so clear passes
        // offset together with the whole size.
        if (size > 0) {
            modCount++;
        }
        SubList sublist = parentList;
        if (sublist != null) {
            sublist.removeRangeInternal(start, size);
        } else {
            root.removeRangeInternal(start, size);
        }
        this.size -= size;
    }

    @Override
    public void add(int i, Object object) {
        checkMutable();
        checkForComodification();
        int size = this.size;
        // A position index may equal size, which allows an insert at the view's end.
        ArrayChecks.checkPositionIndex(i, size);
        addInternal(i + this.offset, object);
    }

    @Override
    public boolean add(Object object) {
        checkMutable();
        checkForComodification();
        // Appends at offset + size, the slot just past this view's last element, which can be in
        // the middle of the root list: with root [a,b,c,d] and a view of offset 1 and size 2, the
        // new element goes between c and d.
        addInternal(this.offset + this.size, object);
        return true;
    }

    @Override
    public boolean addAll(int i, Collection collection) {
        checkMutable();
        checkForComodification();
        int size = this.size;
        ArrayChecks.checkPositionIndex(i, size);
        int size2 = collection.size();
        addAllInternal(this.offset + i, collection, size2);
        // Reports a change only when the collection was non-empty.
        return size2 > 0;
    }

    @Override
    public boolean addAll(Collection collection) {
        checkMutable();
        checkForComodification();
        int size2 = collection.size();
        addAllInternal(this.offset + this.size, collection, size2);
        return size2 > 0;
    }

    @Override
    public void clear() {
        checkMutable();
        checkForComodification();
        removeRangeInternal(this.offset, this.size);
    }

    @Override
    public boolean equals(Object object) {
        checkForComodification();
        if (object != this) {
            int i = 0;
            // Equal to any List of the same size whose elements match position by position under
            // Logger2.isSame, whatever that list's class.
            if (object instanceof List) {
                List kids = (List) object;
                Object[] array = this.objects;
                int size = this.size;
                if (size == kids.size()) {
                    while (i < size) {
                        if (!Logger2.isSame(array[this.offset + i], kids.get(i))) {
                            return false;
                        }
                        i++;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public Object get(int i) {
        checkForComodification();
        int i2 = this.size;
        ArrayChecks.checkElementIndex(i, i2);
        return this.objects[this.offset + i];
    }

    @Override
    public int hashCode() {
        checkForComodification();
        Object[] objArr = this.objects;
        int size = this.size;
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            Object obj = objArr[this.offset + i2];
            // Same formula as List.hashCode: start at 1, then multiply by 31 and add each
            // element's hash, using 0 for null.
            i = (i * 31) + (obj != null ? obj.hashCode() : 0);
        }
        return i;
    }

    @Override
    public int indexOf(Object obj) {
        checkForComodification();
        // Scans only this view's slice and returns a view-relative index.
        for (int i = 0; i < this.size; i++) {
            if (Logger2.isSame(this.objects[this.offset + i], obj)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        checkForComodification();
        return this.size == 0;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public int lastIndexOf(Object obj) {
        checkForComodification();
        for (int i = this.size - 1; i >= 0; i--) {
            if (Logger2.isSame(this.objects[this.offset + i], obj)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ListIterator listIterator(int i) {
        checkForComodification();
        int size = this.size;
        ArrayChecks.checkPositionIndex(i, size);
        return new SubListIterator(this, i);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public boolean remove(Object obj) {
        checkMutable();
        checkForComodification();
        // Only the first matching element is removed.
        int indexOf = indexOf(obj);
        if (indexOf >= 0) {
            removeAt(indexOf);
        }
        return indexOf >= 0;
    }

    @Override
    public boolean removeAll(Collection collection) {
        checkMutable();
        checkForComodification();
        int start = this.offset;
        int size = this.size;
        return batchRemoveInternal(start, size, collection, false) > 0;
    }

    @Override
    public Object removeAt(int i) {
        checkMutable();
        checkForComodification();
        int size = this.size;
        ArrayChecks.checkElementIndex(i, size);
        return removeInternal(this.offset + i);
    }

    @Override
    public boolean retainAll(Collection collection) {
        checkMutable();
        checkForComodification();
        int start = this.offset;
        int size = this.size;
        return batchRemoveInternal(start, size, collection, true) > 0;
    }

    @Override
    public Object set(int i, Object object) {
        checkMutable();
        checkForComodification();
        int size = this.size;
        ArrayChecks.checkElementIndex(i, size);
        Object[] objArr = this.objects;
        int i2 = this.offset + i;
        // Replacing in place is not structural, so no modCount changes and other views keep
        // working.
        Object obj = objArr[i2];
        objArr[i2] = object;
        return obj;
    }

    @Override
    public int size() {
        checkForComodification();
        return this.size;
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        int size = this.size;
        ArrayChecks.checkRangeIndexes(fromIndex, toIndex, size);
        // fromIndex is view-relative and is turned into an absolute offset. This view becomes the
        // parent, so changes made through the child also update this view's size.
        return new SubList(this.objects, this.offset + fromIndex, toIndex - fromIndex, this, this.root);
    }

    @Override
    public Object[] toArray() {
        checkForComodification();
        Object[] objArr = this.objects;
        int size = this.size;
        int start = this.offset;
        // Copies only this view's slice; for example, offset 2 and size 3 copy positions 2 to 4.
        return SetUtils.copyRange(objArr, start, size + start);
    }

    @Override
    public Object[] toArray(Object[] objArr) {
        checkForComodification();
        int length = objArr.length;
        int count = this.size;
        Object[] objArr2 = this.objects;
        int start = this.offset;
        // A too-short array is replaced by a new one of the same runtime type. Otherwise elements
        // go to the front of the given array, and if room remains, the slot after the last element
        // is set to null; for example, size 2 into length 4 nulls index 2.
        if (length < count) {
            Object[] copyOfRange = Arrays.copyOfRange(objArr2, start, count + start, objArr.getClass());
            return copyOfRange;
        }
        SetUtils.copyInto(objArr2, objArr, 0, start, count + start);
        int i = this.size;
        if (i < objArr.length) {
            objArr[i] = null;
        }
        return objArr;
    }

    public String toString() {
        checkForComodification();
        // Formats only this view's slice.
        return Arrays.toString(Arrays.copyOfRange(this.objects, this.offset, this.offset + this.size));
    }
}

/*
 * Walks a HashMapStorage by slot index and returns, depending on kind, an entry object, the key,
 * or the value at each slot. Every call checks for concurrent modification against the count taken
 * at construction, records the slot in lastIndex, advances index and then calls initNext.
 */
package unnamed;

import java.util.Iterator;

public final class ElementIterator extends CursorBase implements Iterator, ResettableIterator {
   public final byte kind;

   public ElementIterator(HashMapStorage map, byte kind) {
      super(0);
      this.kind = kind;
      this.map = map;
      this.lastIndex = -1;
      // Snapshot compared by checkForComodification on every next call.
      this.expectedModCount = map.modCount;
      this.initNext();
   }

   @Override
   public final Object next() {
      byte kind = this.kind;
      Object element = null;
      switch(kind) {
      // Kind 0 yields a ListEntry built from the map and the slot index, kind 1 the key, any other
      // kind the value.
      case 0: {
         this.checkForComodification();
         int index = this.index;
         HashMapStorage map = (HashMapStorage)this.map;
         if(index < map.length) {
            this.index = index + 1;
            this.lastIndex = index;
            element = new ListEntry(map, index);
            this.initNext();
         } else {
            // Past the end no element is read; element stays null if noMoreElements returns.
            Asn1Util.noMoreElements();
         }

         return element;
      }
      case 1: {
         this.checkForComodification();
         int index = this.index;
         HashMapStorage map = (HashMapStorage)this.map;
         if(index < map.length) {
            this.index = index + 1;
            this.lastIndex = index;
            element = map.keys[index];
            this.initNext();
         } else {
            Asn1Util.noMoreElements();
         }

         return element;
      }
      default: {
         this.checkForComodification();
         int index = this.index;
         HashMapStorage map = (HashMapStorage)this.map;
         if(index < map.length) {
            this.index = index + 1;
            this.lastIndex = index;
            Object[] values = map.values;
            // Reads the slot just recorded, which is the same as the index before advancing.
            element = values[this.lastIndex];
            this.initNext();
         } else {
            Asn1Util.noMoreElements();
         }

         return element;
      }
      }
   }
}

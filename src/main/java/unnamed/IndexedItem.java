/*
 * Pairs a FlaggedBase item with an int index in two final fields.
 */
package unnamed;

public final class IndexedItem {
   public final FlaggedBase item;
   public final int index;

   public IndexedItem(FlaggedBase item, int index) {
      this.item = item;
      this.index = index;
   }
}

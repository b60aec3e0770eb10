/*
 * Provides shared empty cursors whose position or index is -1, and returns either the shared
 * cursor or a new one over a given source.
 */
package unnamed;

public abstract class DefaultInstances {
   public static final SourceCursor emptyCursor;
   public static final IndexCursor emptyIndexCursor;

   static {
      SourceCursor cursor = new SourceCursor();
      cursor.position = -1;
      emptyCursor = cursor;
      IndexCursor indexCursor = new IndexCursor();
      indexCursor.index = -1;
      emptyIndexCursor = indexCursor;
   }

   public static SourceCursor copyOf(SizedSource source) {
      // Every source of size zero or less gets the same emptyCursor instance, so a change to its
      // position would be seen by all of those callers.
      if (source.size < 1) {
         return emptyCursor;
      }
      SourceCursor cursor = new SourceCursor(source);
      cursor.position = -1;
      return cursor;
   }
}

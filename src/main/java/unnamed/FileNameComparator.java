/*
 * Orders File objects by a wrapped comparator first. Only on a tie does it compare file names,
 * with the arguments swapped, giving the reverse of compareStrings' order. On a tie both objects
 * must be Files, or the cast throws.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator {
   public final ComparatorByte comparator;

   public FileNameComparator(ComparatorByte comparator) {
      super();
      this.comparator = comparator;
   }

   @Override
   public final int compare(Object first, Object second) {
      int primary = this.comparator.compare(first, second);
      int result = primary;
      if (primary == 0) {
         // Ties are broken by file name, compared in reverse order
         result = Logger2.compareStrings(((File)second).getName(), ((File)first).getName());
      }

      return result;
   }
}

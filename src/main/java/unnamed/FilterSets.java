/*
 * Builds a static set of allowed type constants once, when the class is initialized, from fields
 * of TypeSetA and TypeSetB.
 */
package unnamed;

import java.util.HashSet;

public abstract class FilterSets {
   /**
    * Filled only by the static initializer with six constants; if any two of them are equal, the
    * set ends up with fewer entries.
    */
   public static final HashSet allowedTypes;

   static {
      HashSet singleTypes = new HashSet<>();
      HashSet pairedTypes = new HashSet<>();
      allowedTypes = new HashSet<>();
      // The single and paired sets are local to the initializer and are filled from TypeGroupA and
      // TypeGroupB.
      singleTypes.add(TypeGroupA.single);
      singleTypes.add(TypeGroupB.firstSingle);
      singleTypes.add(TypeGroupB.secondSingle);
      singleTypes.add(TypeGroupB.thirdSingle);
      singleTypes.add(TypeGroupB.fourthSingle);
      pairedTypes.add(TypeGroupA.pairHead);
      pairedTypes.add(TypeGroupA.pairTail);
      pairedTypes.add(TypeGroupB.firstPairHead);
      pairedTypes.add(TypeGroupB.firstPairTail);
      pairedTypes.add(TypeGroupB.secondPairHead);
      pairedTypes.add(TypeGroupB.secondPairTail);
      pairedTypes.add(TypeGroupB.thirdPairHead);
      pairedTypes.add(TypeGroupB.thirdPairTail);
      pairedTypes.add(TypeGroupB.fourthPairHead);
      pairedTypes.add(TypeGroupB.fourthPairTail);
      // Only these additions go into the published set.
      allowedTypes.add(TypeSetA.firstAllowed);
      allowedTypes.add(TypeSetA.secondAllowed);
      allowedTypes.add(TypeSetB.firstAllowed);
      allowedTypes.add(TypeSetB.secondAllowed);
      allowedTypes.add(TypeSetB.thirdAllowed);
      allowedTypes.add(TypeSetB.fourthAllowed);
   }
}

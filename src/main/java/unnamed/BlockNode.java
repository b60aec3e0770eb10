/*
 * Restricts a block node's parent to block nodes: setParent stores only BlockNode parents, and
 * null or inline parents go to Asn1Util.fail.
 */
package unnamed;

public abstract class BlockNode extends ContentNode {
   @Override
   public final ContentNode getParent() {
      // The cast holds because setParent stores nothing but BlockNode values.
      return (BlockNode)this.parent;
   }

   @Override
   public final void setParent(ContentNode parent) {
      if(parent instanceof BlockNode) {
         this.parent = parent;
      } else {
         Asn1Util.fail("Parent of block must also be block (can not be inline)");
      }
   }
}

/*
 * An abstract BlockNode with one public mutable boolean that subclasses and callers can set.
 */
package unnamed;

public abstract class FlaggedBase extends BlockNode {
    public boolean flagged;
}

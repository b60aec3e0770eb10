/*
 * Mutable state holder whose fields start as null and zero until set.
 */
package unnamed;

public final class IntentActivityState extends StateBase {
    public ActionState pendingAction;
    public int pageIndex;
    public int pageCount;
}

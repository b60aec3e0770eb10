/*
 * Plain mutable container grouping panel, list and action states, left and right overlays, a
 * selected index and an item count.
 */
package unnamed;

public final class ChatDetailState extends StateBase {

    public PanelState panelState;

    public ListState listState;

    public ActionState actionState;

    public OverlayController leftOverlay;

    public OverlayController rightOverlay;

    public int selectedIndex;

    public int itemCount;
}

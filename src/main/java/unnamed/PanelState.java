package unnamed;

/**
 * The state of a detail screen's panel; no member of it is read yet.
 */
public class PanelState {
}

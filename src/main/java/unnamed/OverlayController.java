package unnamed;

/**
 * An overlay shown over a detail screen's side; no member of it is read yet.
 */
public class OverlayController {
}

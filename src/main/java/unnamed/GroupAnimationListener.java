package unnamed;

/** Told when a group of view animations starts (first one) and ends (last one). */
public interface GroupAnimationListener extends ViewAnimationListener {
}

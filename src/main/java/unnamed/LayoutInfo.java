package unnamed;

/**
 * The layout state a container keeps per child view; no member of it is read yet.
 */
public class LayoutInfo {
}

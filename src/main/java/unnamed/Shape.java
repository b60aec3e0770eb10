package unnamed;

/**
 * A filled shape of a drawn figure (rectangles, circles).
 */
public interface Shape {
}

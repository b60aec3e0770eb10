package unnamed;

/**
 * A shape placed as one item of a drawn figure.
 */
public interface ShapeItem extends Shape {
}

package unnamed;

/** The root of ImageBase's hierarchy; it declares nothing. */
public abstract class BaseElement {
}

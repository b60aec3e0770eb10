/*
 * Empty abstract base for image elements; it adds nothing to BaseElement.
 */
package unnamed;

public abstract class ImageBase extends BaseElement
{
}

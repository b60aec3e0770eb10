/*
 * Abstract subclass that adds nothing to ViewHelperBase and inherits its behaviour unchanged.
 */
package unnamed;

public abstract class BaseHelper extends ViewHelperBase {
}

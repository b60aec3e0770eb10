/*
 * Final subclass whose only constructor passes 0 to the superclass constructor.
 */
package unnamed;

public final class DefaultState extends DialogUtils {

    protected DefaultState() {
        super(0);
    }
}

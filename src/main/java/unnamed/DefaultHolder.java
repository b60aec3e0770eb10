/*
 * Concrete BaseHolder, created empty or with an initial value passed up.
 */
package unnamed;

public class DefaultHolder extends BaseHolder {
    public DefaultHolder() {
    }

    public DefaultHolder(Object value) {
        super(value);
    }
}

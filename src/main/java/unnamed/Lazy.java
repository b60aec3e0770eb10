/*
 * Interface for a value supplier exposing its value and whether it has been initialized.
 */
package unnamed;

public interface Lazy {
    Object getValue();

    boolean isInitialized();
}

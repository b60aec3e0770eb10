/*
 * Concrete PathDataHolder with an empty constructor and a second one that passes another holder to
 * the superclass.
 */
package unnamed;

public final class DefaultPathDataHolder extends PathDataHolder {
    public DefaultPathDataHolder() {
    }

    public DefaultPathDataHolder(PathDataHolder pathDataHolder) {
        super(pathDataHolder);
    }
}

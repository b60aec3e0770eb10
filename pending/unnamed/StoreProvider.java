package unnamed;

/**
 * Supplies the store and the creation defaults.
 */
public interface StoreProvider {
    ViewModelFactory getStore();

    CreationDefaults getDefaults();
}

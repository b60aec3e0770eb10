package unnamed;

/**
 * Holds one Model reference that is fixed once constructed.
 */
public final class ModelHolder {
    public final Model model;

    public ModelHolder(Model model) {
        this.model = model;
    }
}

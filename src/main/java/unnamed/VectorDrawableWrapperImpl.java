package unnamed;

/** The drawable that VectorConstantState creates around each new platform VectorDrawable. */
public final class VectorDrawableWrapperImpl extends VectorDrawableWrapper {
}

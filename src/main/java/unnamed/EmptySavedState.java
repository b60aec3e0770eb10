package unnamed;

/**
 * The "no super state" marker of BaseSavedState (AbsSavedState.EMPTY_STATE).
 */
public final class EmptySavedState extends BaseSavedState {
    public EmptySavedState() {
        super();
    }
}

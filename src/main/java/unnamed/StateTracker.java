package unnamed;

/**
 * Clears the owner's flag when a RootNode is accepted after exactly one
 * transition following a reset.
 */
public final class StateTracker extends TextBuilderBase {
    public final FlaggedBase owner;
    public boolean pending;
    public int count;

    public StateTracker(FlaggedBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean accept(BlockNode node) {
        // Only RootNode blocks are accepted; all other blocks are rejected.
        if (node instanceof RootNode) {
            if (pending) {
                // The flag is cleared only when exactly one non-reset transition came since the
                // last reset. After two or more, nothing clears it until the next reset.
                if (count == 1) {
                    owner.flagged = false;
                    pending = false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final Range onTransition(ReaderState state) {
        if (state.reset) {
            // State was reset: start fresh tracking
            pending = true;
            count = 0;
        } else {
            // Transitions are counted only while tracking is pending.
            if (pending) {
                count++;
            }
        }
        return Range.of(state.value);
    }

    @Override
    public final BlockNode getOwner() {
        return owner;
    }
}

package unnamed;

/** An element of a vector drawable (a group or a path); stateful ones react to drawable states. */
public abstract class VectorElement {
    public boolean isStateful() {
        return false;
    }

    public boolean onStateChanged(int[] stateSet) {
        return false;
    }
}

package unnamed;

/** The ints from first to last (inclusive) in steps of step (Kotlin's IntProgression). */
public final class IntStepRange {
    public final int first;
    public final int last;
    public final int step;

    public IntStepRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean contains(int value) {
        if (step > 0 ? value < first || value > last : value > first || value < last) return false;
        return (value - first) % step == 0;
    }
}

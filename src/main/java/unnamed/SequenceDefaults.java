package unnamed;

/** The shared instance MatchSequence reads when it is built from a function (a Kotlin singleton). */
public final class SequenceDefaults {
    public static final SequenceDefaults INSTANCE = new SequenceDefaults();

    private SequenceDefaults() {
    }
}

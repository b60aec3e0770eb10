package unnamed;

/** The base of the sequence helper classes (static members only). */
public abstract class SequenceBase {
}

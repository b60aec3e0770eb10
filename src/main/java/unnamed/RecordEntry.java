package unnamed;

/** The base of the app's record types (TimedRecord adds a time). */
public abstract class RecordEntry {
}

package unnamed;

/**
 * Common supertype of the record values; it carries no fields of its own.
 */
public abstract class BaseRecord {
}

/*
 * A BaseRecord subtype that adds no fields or methods of its own.
 */
package unnamed;

public final class EmptyRecord extends BaseRecord {
}

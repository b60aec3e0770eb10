/*
 * Adds const and lateinit flags to callable metadata for properties.
 */
package unnamed;

public interface PropertyMetadata extends CallableMetadata {
   boolean isConst();

   boolean isLateinit();
}

package unnamed;

/**
 * A source of items with a known size.
 */
public class SizedSource {
    public int size;
}

package unnamed;

/**
 * The state of a detail screen's list; no member of it is read yet.
 */
public class ListState {
}

package unnamed;

/** A list entry that stands for content not there yet; filters drop it. */
public final class PlaceholderItem {
}

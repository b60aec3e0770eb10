package unnamed;

/**
 * One piece of a message's content as it is shown: a chart, a picture, text.
 */
public abstract class ContentItem {
}

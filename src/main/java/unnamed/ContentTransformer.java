package unnamed;

/** Turns received content into the part a view keeps (androidx OnReceiveContentViewBehavior). */
public interface ContentTransformer {
    ContentInfoWrapper transform(ContentInfoWrapper contentInfo);
}

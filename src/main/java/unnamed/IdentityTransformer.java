/*
 * Transformer that returns the same object it receives, leaving the content unchanged.
 */
package unnamed;

public final class IdentityTransformer implements ContentTransformer {
    @Override
    public final ContentInfoWrapper transform(ContentInfoWrapper contentInfo) {
        return contentInfo;
    }
}

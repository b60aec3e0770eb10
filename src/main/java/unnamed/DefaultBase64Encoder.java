package unnamed;

/**
 * The default (standard alphabet) Base64 variant, as kotlin's Base64.Default.
 */
public final class DefaultBase64Encoder extends Base64Encoder {
    public DefaultBase64Encoder(int lineLength, boolean urlSafe, boolean padding) {
        super(lineLength, urlSafe, padding);
    }
}

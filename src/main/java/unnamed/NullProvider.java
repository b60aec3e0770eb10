/*
 * Stateless Action whose invoke always returns null, shared through INSTANCE.
 */
package unnamed;

public final class NullProvider extends LambdaBase implements Action {
    public static final NullProvider INSTANCE = new NullProvider(0);

    @Override
    public final Object invoke() {
        return null;
    }

    public NullProvider(int i) {
        super(i);
    }
}

package unnamed;

import java.util.Random;

/** The random source on platforms before API 34: one shared java.util.Random. */
public final class LegacyRandomSource extends RandomSource {
    private static final Random SHARED = new Random();

    @Override
    public Random getRandom() {
        return SHARED;
    }
}

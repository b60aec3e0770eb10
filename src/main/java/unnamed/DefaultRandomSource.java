package unnamed;

/** The random source on current platforms: ThreadLocalRandom (RandomSource's own). */
public final class DefaultRandomSource extends RandomSource {
}

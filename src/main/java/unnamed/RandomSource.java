/*
 * Random source backed by ThreadLocalRandom.current(), so each calling thread uses its own
 * generator and no lock is shared.
 */
package unnamed;

import java.util.concurrent.ThreadLocalRandom;

import java.util.Random;

public abstract class RandomSource extends RandomSourceHolder
{
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
    
    public RandomSource() {
        super(0);
    }
}

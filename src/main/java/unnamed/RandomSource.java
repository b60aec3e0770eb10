package unnamed;

import java.util.concurrent.ThreadLocalRandom;

import java.util.Random;

public abstract class RandomSource extends RandomSourceHolder
{
    /**
     * Returns the calling thread's ThreadLocalRandom. It should not be handed to other threads.
     */
    public Random getRandom() {
        final ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }
    
    public RandomSource() {
        super(0);
    }
}

package unnamed;

public abstract class RandomSourceHolder
{
    /**
     * Chosen once at class load and never reassigned.
     */
    public static final RandomSource INSTANCE;
    
    static {
        // Below SDK 34 the legacy source is used; an unknown SDK level counts as new.
        final Integer obj = PlatformVersion.sdkInt;
        RandomSource instance;
        if (obj == null || (int)obj >= 34) {
            instance = new DefaultRandomSource();
        }
        else {
            instance = new LegacyRandomSource();
        }
        INSTANCE = instance;
    }
    
    public RandomSourceHolder() {
    }
    
    /**
     * The int argument is ignored. RandomSource calls this overload.
     */
    public RandomSourceHolder(final int i) {
    }
}

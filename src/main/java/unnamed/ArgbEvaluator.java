package unnamed;

/** Interpolates colours channel by channel (the platform's ArgbEvaluator), one shared instance. */
public final class ArgbEvaluator extends android.animation.ArgbEvaluator {
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();
}

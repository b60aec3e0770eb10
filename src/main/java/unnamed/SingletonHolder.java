/*
 * Creates six separate instances of a class with no fields or methods when the class loads; since
 * they hold no state, the constants can differ only by identity.
 */
package unnamed;

public final class SingletonHolder {
    public static final SingletonHolder instanceA = new SingletonHolder();
    public static final SingletonHolder instanceB = new SingletonHolder();
    public static final SingletonHolder instanceC = new SingletonHolder();
    public static final SingletonHolder instanceD = new SingletonHolder();
    public static final SingletonHolder instanceE = new SingletonHolder();
    public static final SingletonHolder instanceF = new SingletonHolder();
}

/*
 * Exposes four string keys copied from static entries of other classes when this class
 * initialises. The static block also reads further keys into locals that are then dropped, so
 * loading this class touches every listed entry.
 */
package unnamed;

public abstract class ConfigKeys {

    /**
     * The field initialiser runs before the static block because static initialisers execute in
     * textual order.
     */
    public static final String PRIMARY_KEY = CacheEntry.primary.key;
    public static final String KEY_N;
    public static final String KEY_S;
    public static final String KEY_X;

    // The other keys are only read here and not kept.
    static {
        // Each unused read still loads its owning class and dereferences the entry, so a null
        // entry makes this class fail to initialise.
        String secondaryKey = CacheEntry.secondary.key;
        KEY_N = KeyTable.first.key;
        KEY_S = KeyTable.second.key;
        KEY_X = KeyTable.third.key;
        String groupFirstKey = KeyGroup.first.key;
        String groupSecondKey = KeyGroup.second.key;
        String groupThirdKey = KeyGroup.third.key;
        String sharedFirstKey = SharedKeys.first.key;
        String primaryVariantKey = CacheEntry.primaryVariant.key;
        String firstVariantKey = KeyTable.firstVariant.key;
        String secondVariantKey = KeyTable.secondVariant.key;
        String thirdVariantKey = KeyTable.thirdVariant.key;
        String groupFirstVariantKey = KeyGroup.firstVariant.key;
        String groupSecondVariantKey = KeyGroup.secondVariant.key;
        String groupThirdVariantKey = KeyGroup.thirdVariant.key;
        String sharedFirstVariantKey = SharedKeys.firstVariant.key;
        String extraFirstKey = ExtraKeys.first.key;
        String extraSecondKey = ExtraKeys.second.key;
    }
}

/*
 * Reads the kotlinx.coroutines.channels.defaultBuffer system property once, when the class loads,
 * into defaultBuffer.
 */
package unnamed;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class ChannelDefaults {
    public static final ChannelDefaults INSTANCE = new ChannelDefaults();
    public static final int defaultBuffer;

    static {
        // Defaults to 64. The bounds 1 to Integer.MAX_VALUE - 1 keep the int cast from
        // overflowing.
        long value = SystemPropsKt.systemProp("kotlinx.coroutines.channels.defaultBuffer", 64L, 1L, Integer.MAX_VALUE - 1);
        defaultBuffer = (int) value;
    }
}

package unnamed;

import kotlin.Unit;

/**
 * Holder of kotlin's Unit: the value the app's Java callbacks return where Kotlin expects Unit.
 */
public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitValue() {
    }
}

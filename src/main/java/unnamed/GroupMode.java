package unnamed;

/**
 * How a chart with several series lays them out: side by side, stacked, or stacked as shares of
 * 100%.
 */
public enum GroupMode {
    GROUPED,
    STACKED,
    PERCENT
}

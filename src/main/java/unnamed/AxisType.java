package unnamed;

/** How a chart series is drawn: as columns (the default) or as a line. */
public enum AxisType {
    COLUMN,
    LINE
}

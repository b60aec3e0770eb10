package unnamed;

/** The chart kinds the chart tool can draw (AppUtils.parseChartType maps their names). */
public enum ChartType {
    COLUMN,
    BAR,
    LINE,
    AREA,
    PIE,
    DONUT,
    SCATTER,
    BUBBLE,
    COMBO,
    FUNNEL,
    WATERFALL,
    RADAR
}

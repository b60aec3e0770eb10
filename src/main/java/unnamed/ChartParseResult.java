package unnamed;

/** The outcome of parsing a chart spec: OkResult, or why it failed (Mismatch, RadarAxes...). */
public interface ChartParseResult {
}

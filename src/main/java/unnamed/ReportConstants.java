/*
 * Shared constants: display labels for grades S, A, B, C and UK, and a pattern matching a leading
 * http or https scheme and host.
 */
package unnamed;

import java.util.Map;

public abstract class ReportConstants {
    public static final Map gradeLabels = MapUtils.mapOf(new ImageItem("S", "很高"), new ImageItem("A", "较高"), new ImageItem("B", "一般"), new ImageItem("C", "较低"), new ImageItem("UK", "未评级"));
    public static final Regex urlPattern = new Regex("^https?://[^\\s/?#]+", 0);
}

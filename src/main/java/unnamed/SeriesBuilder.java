package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Builds one series of a PPT chart as DrawingML (c:ser): index, name, colour, the categories and
 * the values. A line series is drawn with a line of the colour, a column series is filled with it.
 */
public final class SeriesBuilder {
    /** The default series colours (the Office theme accents), in order. */
    public static final List<String> defaults = Arrays.asList("4472C4", "ED7D31", "A5A5A5", "FFC000", "5B9BD5", "70AD47");

    private SeriesBuilder() {
    }

    /**
     * @param color   "RRGGBB", with or without '#'
     * @param markers whether a line series shows point markers
     * @param labels  per-point data labels, shown when not empty
     * @param smooth  whether a line series is smoothed
     */
    public static String buildSeries(int index, SerRecord record, List categories, String color, boolean line,
                                     boolean markers, List labels, boolean smooth) {
        String rgb = color.startsWith("#") ? color.substring(1) : color;
        String fill = "<a:solidFill><a:srgbClr val=\"" + rgb + "\"/></a:solidFill>";
        StringBuilder xml = new StringBuilder();
        xml.append("<c:ser><c:idx val=\"").append(index).append("\"/><c:order val=\"").append(index).append("\"/>");
        xml.append("<c:tx><c:v>").append(XmlEscaper.escape(record.name)).append("</c:v></c:tx>");
        xml.append("<c:spPr>");
        if (line) {
            xml.append("<a:ln w=\"28575\" cap=\"rnd\">").append(fill).append("<a:round/></a:ln>");
        } else {
            xml.append(fill);
        }
        xml.append("</c:spPr>");
        if (line) {
            xml.append(markers ? "<c:marker><c:symbol val=\"circle\"/><c:size val=\"5\"/></c:marker>"
                    : "<c:marker><c:symbol val=\"none\"/></c:marker>");
        }
        if (!labels.isEmpty()) {
            xml.append("<c:dLbls>");
            for (int i = 0; i < labels.size(); i++) {
                xml.append("<c:dLbl><c:idx val=\"").append(i).append("\"/><c:tx><c:rich><a:bodyPr/><a:p><a:r><a:t>")
                        .append(XmlEscaper.escape(String.valueOf(labels.get(i))))
                        .append("</a:t></a:r></a:p></c:rich></c:tx><c:showVal val=\"1\"/></c:dLbl>");
            }
            xml.append("<c:showVal val=\"0\"/></c:dLbls>");
        }
        xml.append("<c:cat><c:strLit><c:ptCount val=\"").append(categories.size()).append("\"/>");
        for (int i = 0; i < categories.size(); i++) {
            xml.append("<c:pt idx=\"").append(i).append("\"><c:v>")
                    .append(XmlEscaper.escape(String.valueOf(categories.get(i)))).append("</c:v></c:pt>");
        }
        xml.append("</c:strLit></c:cat>");
        List values = record.values;
        xml.append("<c:val><c:numLit><c:formatCode>General</c:formatCode><c:ptCount val=\"").append(values.size()).append("\"/>");
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            // A missing value leaves a gap in the series.
            if (value != null) {
                xml.append("<c:pt idx=\"").append(i).append("\"><c:v>").append(value).append("</c:v></c:pt>");
            }
        }
        xml.append("</c:numLit></c:val>");
        if (line) {
            xml.append("<c:smooth val=\"").append(smooth ? 1 : 0).append("\"/>");
        }
        xml.append("</c:ser>");
        return xml.toString();
    }
}

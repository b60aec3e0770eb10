/*
 * draw is the entry point. It lays out the title and legend from the top of the box and flattens
 * the spec into labels, series names and value lists. It then hands the rest of the box to
 * drawPoints, drawPie or drawAxes, each of which scales its own values into that rectangle. No
 * state survives between calls, and colors come from the palette by series index, so a series has
 * the same color in the legend and the plot.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a ChartSpec into a rectangle of a canvas: the title, then pie and donut charts as sectors,
 * line and area charts as lines over the categories, scatter and bubble charts as dots, and every
 * other type as grouped columns; several series get a legend. Sizes scale with unit (1 dp on a
 * screen, 1 pt in a PDF).
 */
public final class ChartPainter {
    /**
     * Eight fixed opaque ARGB colors, cycled by color().
     */
    private static final int[] PALETTE = {
            0xFF4E79A7, 0xFFF28E2B, 0xFFE15759, 0xFF76B7B2, 0xFF59A14F, 0xFFEDC948, 0xFFB07AA1, 0xFFFF9DA7};

    private ChartPainter() {
    }

    /**
     * floorMod keeps any index in range: 9 gives slot 1 and -1 gives slot 7.
     */
    public static int color(int index) {
        return PALETTE[Math.floorMod(index, PALETTE.length)];
    }

    public static void draw(Canvas canvas, ChartSpec spec, RectF box, float unit) {
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.parseColor("#1A1A2E"));
        text.setTextSize(14f * unit);
        text.setFakeBoldText(true);
        float top = box.top;
        // A blank or null title takes no space; otherwise its baseline sits 14 units down and the
        // plot starts 24 units lower.
        if (spec.title != null && !spec.title.trim().isEmpty()) {
            canvas.drawText(spec.title.trim(), box.left, top + 14f * unit, text);
            top += 24f * unit;
        }
        text.setFakeBoldText(false);
        text.setTextSize(10f * unit);
        text.setColor(Color.parseColor("#484858"));

        List<String> labels = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<List<Double>> series = new ArrayList<>();
        // There are two input shapes. With series, the categories become the labels and each
        // series adds one value list. Otherwise the items form a single series named by the title,
        // or "".
        if (!spec.series.isEmpty()) {
            for (Object c : spec.categories) labels.add(String.valueOf(c));
            for (Object o : spec.series) {
                ChartSeries s = (ChartSeries) o;
                names.add(s.name);
                List<Double> values = new ArrayList<>();
                for (Object v : s.values) values.add(((Number) v).doubleValue());
                series.add(values);
            }
        } else {
            List<Double> values = new ArrayList<>();
            for (Object o : spec.items) {
                DataPoint p = (DataPoint) o;
                labels.add(p.label);
                values.add(p.value);
            }
            names.add(spec.title == null ? "" : spec.title);
            series.add(values);
        }

        // Legend entries run left to right without wrapping, each advanced by the swatch, a gap
        // and the measured text width.
        if (series.size() > 1 && spec.type != ChartType.PIE && spec.type != ChartType.DONUT) {
            float x = box.left;
            for (int i = 0; i < names.size(); i++) {
                Paint swatch = fill(color(i));
                canvas.drawRect(x, top, x + 8f * unit, top + 8f * unit, swatch);
                canvas.drawText(String.valueOf(names.get(i)), x + 11f * unit, top + 8f * unit, text);
                x += 16f * unit + text.measureText(String.valueOf(names.get(i)));
            }
            top += 16f * unit;
        }
        RectF plot = new RectF(box.left, top, box.right, box.bottom);
        // Scatter and bubble are tested first, so such specs never reach the pie or axis paths.
        if (spec.isScatterOrBubble()) {
            drawPoints(canvas, spec, plot, unit);
        } else if (spec.type == ChartType.PIE || spec.type == ChartType.DONUT) {
            // Only the first series is drawn as a pie.
            drawPie(canvas, spec.type == ChartType.DONUT, labels, series.get(0), plot, unit, text);
        } else {
            drawAxes(canvas, spec.type == ChartType.LINE || spec.type == ChartType.AREA, spec.type == ChartType.AREA,
                    labels, series, plot, unit, text);
        }
    }

    private static Paint fill(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    private static void drawPie(Canvas canvas, boolean donut, List<String> labels, List<Double> values, RectF plot,
            float unit, Paint text) {
        double total = 0;
        // Only positive, non-NaN values count toward the total. If none exist, nothing is drawn,
        // not even the labels.
        for (Double v : values) if (v != null && !v.isNaN() && v > 0) total += v;
        if (total <= 0) return;
        // The pie takes at most half the width, leaving room for the labels on its right; a 300 by
        // 200 plot gives a diameter of 150.
        float size = Math.min(plot.width() * 0.5f, plot.height());
        RectF oval = new RectF(plot.left, plot.top, plot.left + size, plot.top + size);
        // Android measures degrees clockwise from 3 o'clock, so -90 starts at 12 o'clock; values 1
        // and 3 sweep 90 and 270 degrees.
        float start = -90f;
        for (int i = 0; i < values.size(); i++) {
            Double v = values.get(i);
            if (v == null || v.isNaN() || v <= 0) continue;
            float sweep = (float) (v / total * 360.0);
            canvas.drawArc(oval, start, sweep, true, fill(color(i)));
            start += sweep;
        }
        if (donut) {
            // Paints a white disc with a radius of 0.28 of the pie's size over the centre.
            canvas.drawCircle(oval.centerX(), oval.centerY(), size * 0.28f, fill(Color.WHITE));
        }
        float x = oval.right + 12f * unit;
        float y = plot.top + 10f * unit;
        for (int i = 0; i < labels.size() && i < values.size(); i++) {
            canvas.drawRect(x, y - 8f * unit, x + 8f * unit, y, fill(color(i)));
            Double v = values.get(i);
            // The share is taken against the positive-only total, so a negative value still gets a
            // label and a negative percent but no sector.
            String share = v == null || v.isNaN() ? "" : String.format(java.util.Locale.CHINA, " %.1f%%", v / total * 100);
            canvas.drawText(labels.get(i) + share, x + 11f * unit, y, text);
            y += 14f * unit;
        }
    }

    private static void drawAxes(Canvas canvas, boolean line, boolean area, List<String> labels, List<List<Double>> series,
            RectF plot, float unit, Paint text) {
        // Both ends start at 0 so that zero always lies inside the range; values 3 to 8 give a
        // range of 0 to 8.
        double min = 0;
        double max = 0;
        int count = labels.size();
        for (List<Double> s : series) {
            count = Math.max(count, s.size());
            for (Double v : s) {
                if (v == null || v.isNaN()) continue;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (count == 0) return;
        // A flat range is widened by 1 to avoid dividing by zero; all-zero data plots as 0 to 1.
        if (max == min) max = min + 1;
        // Leaves 30 units on the left for the axis numbers and 16 units below for the category
        // labels.
        RectF area0 = new RectF(plot.left + 30f * unit, plot.top + 4f * unit, plot.right, plot.bottom - 16f * unit);
        Paint axis = new Paint(Paint.ANTI_ALIAS_FLAG);
        axis.setColor(Color.parseColor("#C8CCD2"));
        axis.setStrokeWidth(Math.max(1f, unit));
        // Since the range contains 0, the zero line falls within the plot; for a range of 0 to 8
        // it is the bottom edge.
        float zeroY = (float) (area0.bottom - (0 - min) / (max - min) * area0.height());
        canvas.drawLine(area0.left, zeroY, area0.right, zeroY, axis);
        canvas.drawLine(area0.left, area0.top, area0.left, area0.bottom, axis);
        canvas.drawText(format(max), plot.left, area0.top + 8f * unit, text);
        canvas.drawText(format(min), plot.left, area0.bottom, text);
        // count can exceed the label count when a series is longer, giving extra unlabelled slots;
        // each label is centred in its slot.
        float slot = area0.width() / count;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            float w = text.measureText(label);
            canvas.drawText(label, area0.left + slot * i + (slot - w) / 2, plot.bottom - 4f * unit, text);
        }
        for (int s = 0; s < series.size(); s++) {
            List<Double> values = series.get(s);
            if (line) {
                Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                stroke.setColor(color(s));
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(2f * unit);
                Path path = new Path();
                Path under = new Path();
                boolean started = false;
                float firstX = 0;
                float lastX = 0;
                for (int i = 0; i < values.size(); i++) {
                    Double v = values.get(i);
                    if (v == null || v.isNaN()) continue;
                    // Points sit at slot centres, and null or NaN values are skipped, so the line
                    // joins the neighbours across a gap.
                    float x = area0.left + slot * i + slot / 2;
                    float y = (float) (area0.bottom - (v - min) / (max - min) * area0.height());
                    if (!started) {
                        path.moveTo(x, y);
                        under.moveTo(x, zeroY);
                        under.lineTo(x, y);
                        firstX = x;
                        started = true;
                    } else {
                        path.lineTo(x, y);
                        under.lineTo(x, y);
                    }
                    lastX = x;
                }
                if (area && started) {
                    under.lineTo(lastX, zeroY);
                    under.lineTo(firstX, zeroY);
                    Paint shade = fill(color(s));
                    shade.setAlpha(70);
                    canvas.drawPath(under, shade);
                }
                canvas.drawPath(path, stroke);
            } else {
                // Series share 70% of each slot after a 15% margin on each side; with a slot of 50
                // and 2 series, bars are 17.5 wide at offsets 7.5 and 25.
                float barWidth = slot * 0.7f / series.size();
                for (int i = 0; i < values.size(); i++) {
                    Double v = values.get(i);
                    if (v == null || v.isNaN()) continue;
                    float x = area0.left + slot * i + slot * 0.15f + barWidth * s;
                    float y = (float) (area0.bottom - (v - min) / (max - min) * area0.height());
                    // min and max let negative bars hang below the zero line.
                    canvas.drawRect(x, Math.min(y, zeroY), x + barWidth, Math.max(y, zeroY), fill(color(s)));
                }
            }
        }
    }

    private static void drawPoints(Canvas canvas, ChartSpec spec, RectF plot, float unit) {
        // With no points at all, minX stays above maxX and the check below returns.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        double maxSize = 0;
        for (Object o : spec.series) {
            for (Object p : ((ChartSeries) o).points) {
                ScatterPoint sp = (ScatterPoint) p;
                minX = Math.min(minX, sp.x);
                maxX = Math.max(maxX, sp.x);
                minY = Math.min(minY, sp.y);
                maxY = Math.max(maxY, sp.y);
                if (!Double.isNaN(sp.size)) maxSize = Math.max(maxSize, sp.size);
            }
        }
        if (minX > maxX) return;
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;
        // Keeps an 8-unit margin so that dots on the extremes stay inside the plot.
        RectF area0 = new RectF(plot.left + 8f * unit, plot.top + 8f * unit, plot.right - 8f * unit, plot.bottom - 8f * unit);
        int s = 0;
        for (Object o : spec.series) {
            Paint dot = fill(color(s++));
            dot.setAlpha(spec.type == ChartType.BUBBLE ? 160 : 255);
            for (Object p : ((ChartSeries) o).points) {
                ScatterPoint sp = (ScatterPoint) p;
                float x = (float) (area0.left + (sp.x - minX) / (maxX - minX) * area0.width());
                float y = (float) (area0.bottom - (sp.y - minY) / (maxY - minY) * area0.height());
                float r = 3f * unit;
                if (spec.type == ChartType.BUBBLE && maxSize > 0 && !Double.isNaN(sp.size)) {
                    // Bubble area grows with size, and the radius runs from 4 to 20 units; a size
                    // of a quarter of the largest gives 4 + 0.5 * 16 = 12 units.
                    r = (float) (4f * unit + Math.sqrt(sp.size / maxSize) * 16f * unit);
                }
                canvas.drawCircle(x, y, r, dot);
            }
        }
    }

    private static String format(double v) {
        // Whole numbers print without decimals (8.0 becomes "8"); others print with two places and
        // a '.' separator under the CHINA locale.
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.CHINA, "%.2f", v);
    }
}

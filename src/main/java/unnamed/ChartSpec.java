/*
 * Immutable chart description whose constructor applies a bitmask of defaults. It counts the
 * entries to display by chart type and series count, and gives value equality, hashing and a
 * readable form over all nine fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart description: type, title, single-series items, axis units, grouping mode,
 * category labels and series.
 */
public final class ChartSpec {

    public final ChartType type;
    public final String title;
    public final List items;

    public final String unit;
    public final String unitRight;
    public final String unitX;

    public final GroupMode mode;
    public final List categories;
    public final List series;

    /**
     * The constructor parameters are rewritten before the fields are assigned. Mask bits 8, 16 and
     * 32 blank the three unit strings to "". Bit 64 forces GROUPED. Bits 128 and 256 replace
     * categories and series with the list in emptyList. For example, mask 136 (8|128) blanks unit
     * and empties categories and keeps everything else as passed.
     */
    public ChartSpec(ChartType type, String title, List items, String unit, String unitRight, String unitX, GroupMode mode, ArrayList categories, ArrayList series, int mask) {
        unit = (mask & 8) != 0 ? "" : unit;
        unitRight = (mask & 16) != 0 ? "" : unitRight;
        unitX = (mask & 32) != 0 ? "" : unitX;
        mode = (mask & 64) != 0 ? GroupMode.GROUPED : mode;
        List emptyList = EmptyList.b;
        List categoryList = (mask & 128) != 0 ? emptyList : categories;
        List seriesList = (mask & 256) != 0 ? emptyList : series;
        this.type = type;
        this.title = title;
        this.items = items;
        this.unit = unit;
        this.unitRight = unitRight;
        this.unitX = unitX;
        this.mode = mode;
        this.categories = categoryList;
        this.series = seriesList;
    }

    /**
     * Number of entries to show: at least one for scatter/bubble charts, the category count for
     * multi-series pie/donut charts, the series count for other multi-series charts, otherwise
     * the item count.
     */
    public final int getItemCount() {
        if (this.type == ChartType.SCATTER || this.type == ChartType.BUBBLE) {
            return Math.max(this.series.size(), 1);
        }
        // For example, a pie with 3 series and 5 categories gives 5, a bar chart with 3 series
        // gives 3, a bar chart with 1 series and 4 items gives 4, and a scatter chart with no
        // series gives 1.
        if (isMultiSeries()) {
            if (this.type == ChartType.PIE || this.type == ChartType.DONUT) {
                return this.categories.size();
            }
        }
        // Only multi-series charts that are not pie or donut reach this branch.
        if (isMultiSeries()) {
            return this.series.size();
        }
        return this.items.size();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ChartSpec) {
                ChartSpec chartSpec = (ChartSpec) obj;
                // Every field except title is compared by calling equals on it, so those fields
                // must be non-null. Any difference gives false.
                if (this.type == chartSpec.type && Logger2.areEqual(this.title, chartSpec.title) && this.items.equals(chartSpec.items) && this.unit.equals(chartSpec.unit) && this.unitRight.equals(chartSpec.unitRight) && this.unitX.equals(chartSpec.unitX) && this.mode == chartSpec.mode && this.categories.equals(chartSpec.categories) && this.series.equals(chartSpec.series)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The fields are mixed with a multiplier of 31 through the helpers in the order type,
        // title, items, unit, unitRight, unitX, mode, categories, with series added last. It
        // covers the same fields as equals, so equal specs hash alike.
        return this.series.hashCode() + StringBuilders.hashList((this.mode.hashCode() + ValueUtils.hashString(ValueUtils.hashString(ValueUtils.hashString(StringBuilders.hashList(ValueUtils.hashString(this.type.hashCode() * 31, 31, this.title), 31, this.items), 31, this.unit), 31, this.unitRight), 31, this.unitX)) * 31, 31, this.categories);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChartSpec(type=");
        sb.append(this.type);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", items=");
        sb.append(this.items);
        sb.append(", unit=");
        sb.append(this.unit);
        sb.append(", unitRight=");
        StringBuilders.appendAll(sb, this.unitRight, ", unitX=", this.unitX, ", mode=");
        sb.append(this.mode);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(", series=");
        sb.append(this.series);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Uses the same type test as the first branch of getItemCount.
     */
    public final boolean isScatterOrBubble() {
        ChartType chartType = this.type;
        return chartType == ChartType.SCATTER || chartType == ChartType.BUBBLE;
    }

    public final boolean isMultiSeries() {
        // Two or more series count as multi-series. A single series falls back to the item list in
        // getItemCount.
        return this.series.size() >= 2;
    }
}

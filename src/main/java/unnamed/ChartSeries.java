/*
 * Value object for one chart series, holding name, values, points, kind and axis side, with
 * field-wise equality, hash and string form.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChartSeries {
    public final String name;
    public final List values;
    public final List points;
    public final AxisType kind;
    public final boolean rightAxis;

    public ChartSeries(String name, ArrayList values, ArrayList points, AxisType kind, boolean rightAxis, int mask) {
        EmptyList emptyList = EmptyList.INSTANCE;
        // Set bits in the mask select the default for that argument.
        AxisType kindOrDefault = (mask & 8) != 0 ? AxisType.COLUMN : kind;
        // Example: mask 6 sets bits 2 and 4, so values and points become the empty list while kind
        // and rightAxis stay as passed. Bit 8 forces COLUMN and bit 16 forces rightAxis false.
        List valuesOrDefault = (mask & 2) != 0 ? emptyList : values;
        List pointsOrDefault = (mask & 4) != 0 ? emptyList : points;
        boolean rightAxisOrDefault = (mask & 16) != 0 ? false : rightAxis;
        this.name = name;
        this.values = valuesOrDefault;
        this.points = pointsOrDefault;
        this.kind = kindOrDefault;
        this.rightAxis = rightAxisOrDefault;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ChartSeries) {
            ChartSeries other = (ChartSeries) obj;
            // kind is compared by reference; every other field must be equal.
            if (this.name.equals(other.name) && this.values.equals(other.values) && this.points.equals(other.points) && this.kind == other.kind && this.rightAxis == other.rightAxis) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hash = StringBuilders.combineHash(StringBuilders.combineHash(this.name.hashCode() * 31, 31, this.values), 31, this.points);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return (this.kind.hashCode() + hash) * 31 + (this.rightAxis ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Series(name=" + this.name + ", values=" + this.values + ", points=" + this.points + ", kind=" + this.kind + ", rightAxis=" + this.rightAxis + ")";
    }
}

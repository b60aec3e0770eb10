/*
 * Holds chart data: fromList copies the given items into a fresh list and starts names, values and
 * colors empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChartData {
    public ArrayList items;
    public ArrayList names;
    public ArrayList values;
    public ArrayList colors;

    public static ChartData fromList(List items) {
        ChartData data = new ChartData();
        data.names = new ArrayList<>();
        data.values = new ArrayList<>();
        data.colors = new ArrayList<>();
        data.items = new ArrayList<>();
        data.items.addAll(items);
        return data;
    }
}

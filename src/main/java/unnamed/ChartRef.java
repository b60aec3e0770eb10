package unnamed;

/** A "name | figure" line of a section, shown as a KPI card. */
public final class ChartRef {
    public final String name;
    public final String data;

    public ChartRef(String name, String data) {
        this.name = name;
        this.data = data;
    }
}

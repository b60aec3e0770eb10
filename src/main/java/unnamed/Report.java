/*
 * Immutable result record holding a file, counts of charts, tables and photos, and a list of
 * misses. The file may be null, but misses must not be. Equality, hashing and the text form cover
 * all five fields.
 */
package unnamed;

public final class Report {

    public final java.io.File file;
    public final int charts;
    public final int tables;
    public final int photos;
    public final java.util.List misses;

    public Report(java.io.File path, int charts, int tables, int photos, java.util.List misses) {
        // Throws NullPointerException when misses is null, which lets hashCode call
        // misses.hashCode() directly. The path is not checked and may be null.
        misses.getClass();
        this.file = path;
        this.charts = charts;
        this.tables = tables;
        this.photos = photos;
        this.misses = misses;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Report)) {
            return false;
        }
        Report report = (Report) obj;
        // misses compare by the list's own equals, which for java.util.List means the same
        // elements in the same order.
        return Logger2.areEqual(this.file, report.file)
                && this.charts == report.charts
                && this.tables == report.tables
                && this.photos == report.photos
                && Logger2.areEqual(this.misses, report.misses);
    }

    public final int hashCode() {
        java.io.File file = this.file;
        // The parentheses place misses last:
        // ((((fileHash*31+charts)*31+tables)*31+photos)*31)+missesHash, with a null file counting
        // as 0.
        return this.misses.hashCode()
                + (((((((file == null ? 0 : file.hashCode()) * 31 + this.charts) * 31)
                        + this.tables) * 31)
                        + this.photos)
                        * 31);
    }

    public final String toString() {
        java.io.File file = this.file;
        int i = this.charts;
        int i2 = this.tables;
        int i3 = this.photos;
        java.util.List list = this.misses;
        StringBuilder sb = new StringBuilder();
        sb.append("Report(file=");
        sb.append(file);
        sb.append(", charts=");
        sb.append(i);
        sb.append(", tables=");
        sb.append(i2);
        sb.append(", photos=");
        sb.append(i3);
        sb.append(", misses=");
        sb.append(list);
        sb.append(')');
        return sb.toString();
    }
}

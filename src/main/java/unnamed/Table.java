/*
 * Markdown table block holding a header list and a list of rows, compared and hashed by both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Table extends MarkdownBlock {
    public final ArrayList header;
    public final List rows;

    /**
     * Only rows is null-checked; a null list throws here.
     */
    public Table(ArrayList arrayList, List list) {
        list.getClass();
        this.header = arrayList;
        this.rows = list;
    }

    /**
     * Copies with the same header list object and new rows, leaving the given table unchanged.
     */
    public static Table withRows(Table table, List list) {
        ArrayList header = table.header;
        list.getClass();
        return new Table(header, list);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Table)) {
            return false;
        }
        Table table = (Table) obj;
        return this.header.equals(table.header) && Logger2.areEqual(this.rows, table.rows);
    }

    @Override
    public final int hashCode() {
        // The header hash times 31 plus the rows hash, covering the same two fields that equals
        // compares.
        return this.rows.hashCode() + (this.header.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Table(header=" + this.header + ", rows=" + this.rows + ")";
    }
}

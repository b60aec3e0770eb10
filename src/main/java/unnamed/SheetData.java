package unnamed;

import java.util.List;

/** One row read from an xlsx sheet: its 1-based row number and its cells (null for a gap). */
public final class SheetData {
    /** The row number. */
    public final int name;
    /** The cells, by column. */
    public final List<CellData> rows;

    public SheetData(int name, List<CellData> rows) {
        this.name = name;
        this.rows = rows;
    }
}

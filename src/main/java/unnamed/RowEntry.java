package unnamed;

import java.util.ArrayList;

/** The text of one non-empty sheet row: its row number and its cell texts by column. */
public final class RowEntry {
    public final int rowNumber;
    public final ArrayList<String> cells;

    public RowEntry(int rowNumber, ArrayList<String> cells) {
        this.rowNumber = rowNumber;
        this.cells = cells;
    }
}

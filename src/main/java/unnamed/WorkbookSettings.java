package unnamed;

/**
 * What a Workbook reads besides cell values (fastexcel's ReadingOptions): bit 1 the cell formats,
 * bit 2 the formulas.
 */
public final class WorkbookSettings {
    public final byte flags;

    public WorkbookSettings(byte flags) {
        this.flags = flags;
    }
}

package unnamed;

/**
 * One sheet of an xlsx workbook: the workbook, its relationship id in xl/workbook.xml (sheetName,
 * which leads to the sheet's part) and the name shown on its tab (title).
 */
public final class SheetEntry {
    public final Workbook workbook;
    public final String sheetName;
    public final String title;

    public SheetEntry(Workbook workbook, String sheetName, String title) {
        this.workbook = workbook;
        this.sheetName = sheetName;
        this.title = title;
    }
}

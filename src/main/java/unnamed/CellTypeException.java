package unnamed;

/**
 * A spreadsheet cell was read as a type it does not hold (fastexcel's ExcelReaderException).
 */
public class CellTypeException extends RuntimeException {
    public CellTypeException(String message) {
        super(message);
    }
}

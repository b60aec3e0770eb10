package unnamed;

/**
 * Maps a cell type (CellData.cellType minus one: NUMBER, STRING, FORMULA, ERROR, BOOLEAN, EMPTY)
 * to how its text is read: 1 string, 2 number, 3 boolean, 4 formula, 0 the raw value.
 */
public final class CellTypeLookup {
    public static final int[] table = {2, 1, 4, 0, 3, 0};

    private CellTypeLookup() {
    }
}

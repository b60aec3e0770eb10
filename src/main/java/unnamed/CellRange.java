/*
 * Immutable rectangle of cells with inclusive, zero-based row and column bounds, built directly or
 * parsed from text naming one or two cell addresses. Equality and hashing use all four bounds, and
 * toString prints rows one-based.
 */
package unnamed;

import java.util.Objects;

public final class CellRange {
    public final int firstRow;
    public final int lastRow;
    public final int firstCol;
    public final int lastCol;

    public CellRange(int firstRow, int lastRow, int firstCol, int lastCol) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
        // Fields are assigned before this check, but a reversed range throws, so no caller
        // receives one. A single cell, where first equals last, passes.
        if (lastRow < firstRow || lastCol < firstCol)
            throw new IllegalArgumentException(
                    FormatUtils.formatBounds(lastRow, firstRow, "Invalid cell range, having lastRow < firstRow || lastCol < firstCol, had rows ", " >= ", " or cells ").append(lastCol).append(" >= ").append(firstCol).toString());
    }

    public static CellRange parse(String range) {
        CellAddress first;
        CellAddress last;
        int colon = range.indexOf(58);
        // Without the separator the text is one address, giving a one-cell range. Otherwise the
        // text before and after it gives the two corners.
        if (colon == -1) {
            first = new CellAddress(range);
            last = first;
        } else {
            first = new CellAddress(range.substring(0, colon));
            last = new CellAddress(range.substring(colon + 1));
        }
        // The corners are not reordered, so text that names the lower-right corner first throws
        // from the constructor.
        return new CellRange(first.row, last.row, first.column, last.column);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (other == null || other.getClass() != CellRange.class) return false;
        final CellRange o = (CellRange) other;
        return firstRow == o.firstRow && firstCol == o.firstCol && lastRow == o.lastRow && lastCol == o.lastCol;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(firstRow, firstCol, lastRow, lastCol);
    }

    @Override
    public final String toString() {
        // Rows are stored zero-based and printed one-based: firstRow 0 and lastRow 4 print as 1
        // and 5.
        return new StringBuilder(CellAddress.toLetters(firstCol)).append(firstRow + 1)
                .append(':').append(CellAddress.toLetters(lastCol)).append(lastRow + 1).toString();
    }
}

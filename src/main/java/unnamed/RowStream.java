/*
 * Pulls rows lazily from a sheet part's XML through one pull parser that every call shares, so
 * rows come out in document order and each tryAdvance resumes where the previous one stopped.
 * tryAdvance skips to the next row start tag and readRow gathers its c elements. readCell turns
 * each c element into a CellData by its t attribute, looking up shared strings and the number
 * format of its s style index in the workbook. Parser and I/O errors surface as unchecked
 * exceptions.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Spliterator;
import java.util.function.Consumer;

/**
 * Reads the rows of one xlsx sheet part (xl/worksheets/sheetN.xml) one at a time: each row
 * becomes a SheetData of its cells by column (null where a column has no cell). Shared strings
 * and number formats come from the workbook.
 */
public final class RowStream implements Spliterator<SheetData> {
    private final Workbook workbook;
    private final XmlPullParser parser;

    public RowStream(Workbook workbook, InputStream input) {
        this.workbook = workbook;
        try {
            parser = Xml.newPullParser();
            // A null encoding lets the pull parser detect the encoding from the document itself.
            parser.setInput(input, null);
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean tryAdvance(Consumer<? super SheetData> action) {
        try {
            int event;
            // Everything between row start tags is skipped, and reaching the document end returns
            // false, which ends the stream.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                    action.accept(readRow());
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        }
    }

    private SheetData readRow() throws IOException, XmlPullParserException {
        String r = parser.getAttributeValue(null, "r");
        // A row without an r attribute gets row number 0.
        int rowNumber = r == null ? 0 : Integer.parseInt(r);
        ArrayList<CellData> cells = new ArrayList<>();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && "row".equals(parser.getName())) {
                break;
            }
            if (event == XmlPullParser.START_TAG && "c".equals(parser.getName())) {
                CellData cell = readCell(cells.size());
                int column = cell.styleInfo.column;
                // Pads with null up to the cell's reported column so that list index equals
                // column. For example, a cell at column 3 arriving after one cell adds two nulls
                // first. A column below the current size is appended as is.
                while (cells.size() < column) {
                    cells.add(null);
                }
                cells.add(cell);
            }
        }
        return new SheetData(rowNumber, cells);
    }

    /** One c element: its type (t), style (s), value (v), formula (f) and inline text (is/t). */
    private CellData readCell(int nextColumn) throws IOException, XmlPullParserException {
        String ref = parser.getAttributeValue(null, "r");
        // Without an r reference, the address is built from the count of entries read so far, in
        // row 1. For example, nextColumn 27 gives AB1.
        CellAddress address = new CellAddress(ref != null ? ref : columnName(nextColumn) + "1");
        String type = parser.getAttributeValue(null, "t");
        String style = parser.getAttributeValue(null, "s");
        String format = style == null ? null : workbook.getNumberFormat(Integer.parseInt(style));
        String raw = null;
        String formula = null;
        StringBuilder inline = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && "c".equals(parser.getName())) {
                break;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("v".equals(name)) {
                raw = parser.nextText();
            } else if ("f".equals(name)) {
                formula = parser.nextText();
            } else if ("t".equals(name)) {
                // The text of every t element inside the cell is joined, so rich-text runs come
                // out as one string.
                if (inline == null) {
                    inline = new StringBuilder();
                }
                inline.append(parser.nextText());
            }
        }
        // Order matters here. Inline and shared strings are read first. Then any other cell with a
        // formula keeps its cached v as its value, and a cell with no v is empty. Only after that
        // are booleans, errors, plain strings and numbers told apart.
        if ("inlineStr".equals(type)) {
            String text = inline == null ? "" : inline.toString();
            return new CellData(workbook, 2, text, address, formula, text, format);
        }
        if ("s".equals(type)) {
            // v holds an index into the workbook's shared strings. That string becomes the value,
            // while raw keeps the index text.
            String text = raw == null ? null : workbook.getSharedString(Integer.parseInt(raw.trim()));
            return new CellData(workbook, 2, text, address, formula, raw, format);
        }
        if (formula != null) {
            return new CellData(workbook, 3, raw, address, formula, raw, format);
        }
        if (raw == null) {
            return new CellData(workbook, 6, null, address, null, null, format);
        }
        if ("b".equals(type)) {
            // A boolean is true only when the trimmed text is 1.
            return new CellData(workbook, 5, "1".equals(raw.trim()), address, null, raw, format);
        }
        if ("e".equals(type)) {
            return new CellData(workbook, 4, raw, address, null, raw, format);
        }
        if ("str".equals(type) || "d".equals(type)) {
            return new CellData(workbook, 2, raw, address, null, raw, format);
        }
        BigDecimal number;
        try {
            // A value that is not a valid decimal is kept as text, with the same kind code 2 as
            // strings.
            number = new BigDecimal(raw.trim());
        } catch (NumberFormatException e) {
            return new CellData(workbook, 2, raw, address, null, raw, format);
        }
        return new CellData(workbook, 1, number, address, null, raw, format);
    }

    private static String columnName(int column) {
        StringBuilder name = new StringBuilder();
        // Uses bijective base 26. Column 0 is A and 25 is Z. Column 26 gives n = 27, so the last
        // letter is A, then n becomes 1, giving AA.
        for (int n = column + 1; n > 0; n = (n - 1) / 26) {
            name.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return name.toString();
    }

    @Override
    public Spliterator<SheetData> trySplit() {
        // Returns null, so the stream is never split for parallel work.
        return null;
    }

    @Override
    public long estimateSize() {
        // Long.MAX_VALUE marks the row count as unknown.
        return Long.MAX_VALUE;
    }

    @Override
    public int characteristics() {
        // NONNULL holds because readRow always returns a new SheetData.
        return ORDERED | NONNULL;
    }
}

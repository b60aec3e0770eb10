/*
 * Called once per sheet entry to append a text summary of that sheet to the shared output builder.
 * The shared state.count numbers the sheets and caps processing at 50. Each sheet's rows are
 * streamed into RowEntry objects, and its merged cells are looked up in the sheet XML through
 * resources and context. The rows are then checked for blank-row splits and for a header row.
 * Irregular sheets are listed row by row under a warning, a one-column sheet as plain values, and
 * any other sheet as header-labelled cell pairs per row.
 */
package unnamed;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SheetSummaryAction implements ClickHandler {
    public final FlagHolder state;
    public final StringBuilder output;
    public final DataFetcher resources;
    public final ContentRequest context;

    public SheetSummaryAction(FlagHolder state, StringBuilder output, DataFetcher resources, ContentRequest context) {
        this.state = state;
        this.output = output;
        this.resources = resources;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        DataFetcher resources = this.resources;
        ContentRequest context = this.context;
        SheetEntry entry = (SheetEntry) obj;
        FlagHolder state = this.state;
        // state is shared by every call, so the count rises even for skipped sheets; from the 51st
        // call on, the method returns at once without touching output.
        int count = ++state.count;
        Object unit = UnitValue.INSTANCE;
        if (count <= 50) {
            Regex regex = DocumentTextExtractor.MERGE_CELL_PATTERN;
            entry.getClass();
            ArrayList<RowEntry> rows = new ArrayList<>();
            LimitFlag limit = new LimitFlag();
            FlagHolder lineState = new FlagHolder();
            Workbook workbook = entry.workbook;
            Stream stream;
            try {
                if (false) throw (ToolException) null;
                InputStream stream2 = workbook.resource.open(entry);
                // The raw input stream is handed to the stream's close handler, and both paths
                // below close the stream, passing the failure along when forEach throws.
                stream = (Stream) StreamSupport.stream(new RowStream(workbook, stream2), false).onClose(new TaskRunnable(stream2, (byte) 13));
            } catch (ToolException e) {
                // A failure to open the sheet is reported and makes the method return null rather
                // than UnitValue.INSTANCE.
                ErrorThrower.report(e);
                return null;
            }
            try {
                // The runner fills rows; limit.reached, read after the stream is closed, drives
                // the truncation note at the end, and lineState is per-sheet state separate from
                // the shared counter.
                TaskRunner runner = new TaskRunner(lineState, limit, rows, (byte) 3);
                stream.forEach(new ConsumerAdapter(runner, (byte) 1));
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    AppUtils.closeFinally(stream, th);
                }
            }
            AppUtils.closeFinally(stream, null);
            boolean truncated = limit.reached;
            // A sheet with no rows adds nothing, not even its title line.
            if (!rows.isEmpty()) {
                StringBuilder builder = output.append("【工作表：");
                String title = entry.title;
                // A blank title is replaced by a label built from the current count, so the third
                // sheet seen gets the number 3 in its label.
                StringBuilder builder2 = builder.append(StringUtils.isBlank(title) ? StringBuilders.numbered(state.count, "工作表") : title).append("】\n");
                String sheetName = entry.sheetName;
                List mergeList = EmptyList.INSTANCE;
                Object result = mergeList;
                l1: {
                    Object value;
                    try {
                        // The merge lookup is best effort: a missing sheet path or missing XML
                        // leaves the empty list, and any exception becomes a ResultFailure.
                        String path = DocumentTextExtractor.findSheetPath(resources, context, sheetName);
                        if (path == null) break l1;
                        String xml = DocumentTextExtractor.readZipEntry(resources, context, path);
                        if (xml == null) break l1;
                        TaggedIterable tagged2 = Regex.findAll(DocumentTextExtractor.MERGE_CELL_PATTERN, xml);
                        OperationDispatcher dispatcher = new OperationDispatcher((byte) 12);
                        // Each match of MERGE_CELL_PATTERN in the sheet XML becomes one element;
                        // below, only the list's size and emptiness are used.
                        value = SequenceUtils.toList(new MultiIterable(tagged2, dispatcher));
                    } catch (Throwable th) {
                        value = new ResultFailure(th);
                    }
                    // A ResultFailure result is discarded, so a parse error only leaves the default
                    // list.
                    if (NullChecks.exceptionOrNull(value) == null) result = value;
                    mergeList = (List) result;
                    result = mergeList;
                }
                String text;
                if (!rows.isEmpty()) {
                    int blockCount;
                    if (rows.isEmpty()) {
                        blockCount = 0;
                    } else {
                        // Rows carry their sheet row numbers, so a jump of 2 or more means blank
                        // rows were skipped and starts a new block; row numbers 1, 2, 3, 6, 7 give
                        // 2 blocks.
                        int size = rows.size();
                        blockCount = 1;
                        for (int r = 1; r < size; r++) {
                            if (((RowEntry) rows.get(r)).rowNumber - ((RowEntry) rows.get(r - 1)).rowNumber >= 2) {
                                blockCount++;
                            }
                        }
                    }
                    // Only the first 10 rows are header candidates, and headerIndex ends as -1
                    // when none qualifies.
                    int min = Math.min(rows.size(), 10);
                    int headerIndex = 0;
                    // the first of the leading rows with at least two non-blank cells, none of them numeric, is the header
                    l2:
                    while (true) {
                        if (headerIndex >= min) {
                            headerIndex = -1;
                            break;
                        }
                        // For example, ["Name", "Age", ""] qualifies, ["Total", "12"] fails on its
                        // numeric cell, and ["Name"] has too few non-blank cells.
                        ArrayList cells = ((RowEntry) rows.get(headerIndex)).cells;
                        ArrayList list1 = new ArrayList();
                        int size = cells.size();
                        int cellIndex = 0;
                        while (cellIndex < size) {
                            Object item = cells.get(cellIndex);
                            cellIndex++;
                            if (!StringUtils.isBlank((String) item)) {
                                list1.add(item);
                            }
                        }
                        if (list1.size() >= 2) {
                            if (list1.isEmpty()) break;
                            boolean numeric = false;
                            int size1 = list1.size();
                            for (int j = 0; j < size1; j++) {
                                Object item = list1.get(j);
                                // Cells are trimmed before parsing. Only text accepted by
                                // FloatLiteralChecker is parsed, and a NumberFormatException
                                // counts as not numeric.
                                String trimmed = StringUtils.trim((String) item).toString();
                                trimmed.getClass();
                                Double parsed = null;
                                try {
                                    if (FloatLiteralChecker.isFloatingPointLiteral(trimmed)) {
                                        parsed = Double.parseDouble(trimmed);
                                    }
                                } catch (NumberFormatException e) {
                                    // ignore
                                }
                                if (parsed != null) {
                                    numeric = true;
                                    break;
                                }
                            }
                            if (!numeric) break l2;
                        }
                        headerIndex++;
                    }
                    // Any merged cell, a split into several blocks, or a missing header sends the
                    // sheet to the raw listing.
                    int warn = !mergeList.isEmpty() || blockCount > 1 || headerIndex < 0 ? 1 : 0;
                    StringBuilder builder3 = new StringBuilder();
                    if (warn != 0) {
                        builder3.append("⚠ ");
                        int size = mergeList.size();
                        int noHeader = headerIndex < 0 ? 1 : 0;
                        ArrayList notes = new ArrayList();
                        if (size > 0) notes.add("有 " + size + " 处合并单元格");
                        if (blockCount > 1) notes.add("被空行分成 " + blockCount + " 块");
                        if (noHeader != 0) notes.add("找不到一行像表头的");
                        // Notes for each triggered reason are joined. The shorter ending is used
                        // when the missing header is the only reason, and the longer one when
                        // merges or blocks are involved.
                        builder3.append(ValueUtils.concat3("这一页", CollectionUtils.joinToString(notes, "、", null, null, null, 62), noHeader != 0 && size == 0 && blockCount <= 1 ? "；下面按原样逐行列出，列名未必对得上，用到具体数据前请自行核对。" : "，可能是多张小表拼排；下面按原样逐行列出，列名未必对得上，用到具体数据前请自行核对。"));
                        builder3.append('\n');
                        int size1 = rows.size();
                        for (int i6 = 0; i6 < size1; i6++) {
                            Object item = rows.get(i6);
                            RowEntry row = (RowEntry) item;
                            // Each row is printed with its sheet row number and its cells joined
                            // by " ｜ ".
                            builder3.append("第");
                            builder3.append(row.rowNumber);
                            builder3.append("行：");
                            builder3.append(CollectionUtils.joinToString(row.cells, " ｜ ", null, null, new OperationDispatcher((byte) 13), 30));
                            builder3.append('\n');
                        }
                    } else {
                        // headerIndex is at least 0 here, because a missing header always takes
                        // the warning branch.
                        ArrayList cells = ((RowEntry) rows.get(headerIndex)).cells;
                        // A header of at most one cell means one-column output. It prints the
                        // first cell of every row, the header row included, and skips rows where
                        // that cell is absent or blank.
                        if (cells.size() <= 1) {
                            int size = rows.size();
                            for (int j = 0; j < size; j++) {
                                Object item = rows.get(j);
                                String cell = (String) CollectionUtils.firstOrNull(((RowEntry) item).cells);
                                if (cell != null) {
                                    String value2;
                                    if (StringUtils.isBlank(cell)) value2 = null;
                                    else value2 = cell;
                                    if (value2 != null) {
                                        builder3.append(value2);
                                        builder3.append('\n');
                                    }
                                }
                            }
                        } else {
                            // Only rows below the header are paired, and each cell is matched to
                            // the header cell at the same position.
                            Iterator iterator = CollectionUtils.drop(rows, headerIndex + 1).iterator();
                            while (iterator.hasNext()) {
                                ArrayList cells2 = ((RowEntry) iterator.next()).cells;
                                ArrayList list1 = new ArrayList();
                                int size = cells2.size();
                                int j = 0;
                                for (int k = 0; k < size; k++) {
                                    Object item = cells2.get(k);
                                    int next = j + 1;
                                    // j is the column index, checked against int overflow before
                                    // use.
                                    if (j < 0) CollectionUtils2.throwCountOverflow();
                                    String value2 = (String) item;
                                    String pair;
                                    if (StringUtils.isBlank(value2)) {
                                        pair = null;
                                    } else {
                                        // A missing or blank header cell falls back to a label
                                        // built from the 1-based column number next. With header
                                        // ["Name", ""], the row ["Ann", "5"] pairs Ann with Name
                                        // and 5 with the label for column 2.
                                        String header = (String) CollectionUtils.getOrNull(j, cells);
                                        String headerName;
                                        if (header != null) {
                                            if (StringUtils.isBlank(header)) header = null;
                                            if (header == null) headerName = ValueUtils.concatWithInt(next, "第", "列");
                                            else headerName = header;
                                        } else {
                                            headerName = ValueUtils.concatWithInt(next, "第", "列");
                                        }
                                        pair = ValueUtils.concat3(headerName, "：", value2);
                                    }
                                    if (pair != null) list1.add(pair);
                                    j = next;
                                }
                                String joined = CollectionUtils.joinToString(list1, "｜", null, null, null, 62);
                                // A row whose cells are all blank joins to an empty string and
                                // adds no line.
                                if (joined.length() > 0) {
                                    builder3.append(joined);
                                    builder3.append('\n');
                                }
                            }
                        }
                    }
                    // The note is added whenever the row reader reached its limit, whichever
                    // branch formatted the rows.
                    if (truncated) builder3.append("（这一页只读了前 5000 行）\n");
                    text = builder3.toString();
                } else {
                    text = "";
                }
                // The section ends with an extra newline, which separates it from the next sheet.
                builder2.append(text).append('\n');
                return unit;
            }
        }
        return unit;
    }
}

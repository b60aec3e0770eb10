/*
 * Computes slide geometry in EMU for table, bullet, card, grid, timeline, process, pyramid,
 * quadrant, org-chart and photo layouts from a SlideSpec, using estimated text widths and line
 * heights rather than real font metrics. Text measurement is built up in layers: textWidth and
 * charsPerLine size a string, lineHeight and lineCount turn that into height, and
 * measureTextHeight, rowHeight and the layout methods add padding and gaps on top. Most layout
 * methods return null when the spec's kind does not match, and derive their height from
 * contentHeight, which shrinks by 676656 when a note is present. Table handling runs in order:
 * columnWidths or computeColumnWidths, then rowHeights, then paginateRows splits rows into pages.
 */
package unnamed;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Slide layout geometry. Lengths are in EMU, font sizes in hundredths of a point.
 */
public final class LayoutCalculator {
    /**
     * Shared instance passed as the receiver to helpers such as computeColumnWidths and
     * measureTextHeight.
     */
    public static final LayoutCalculator instance = new LayoutCalculator();
    /**
     * Candidate font sizes, largest first, tried in order by fitFontSize; the last entry is the
     * fallback when nothing fits.
     */
    public static final List widthSteps;
    /**
     * Splits a leading amount (optional plus, hyphen or U+2212 minus sign, digits with ASCII or
     * fullwidth commas, optional decimal part and percent) from the trailing text, e.g. "-1,200.5%
     * growth" gives "-1,200.5%" and "growth".
     */
    public static final Regex amountPattern;
    /**
     * Ascending font-size ladder; stepDownFont walks it to pick a size two rungs smaller.
     */
    public static final List tableWidths;

    static {
        Integer pt4000 = 4000;
        Integer pt3600 = 3600;
        Integer pt3200 = 3200;
        Integer pt2800 = 2800;
        Integer pt2400 = 2400;
        Integer pt2000 = 2000;
        widthSteps = CollectionUtils2.listOf(new Integer[]{pt4000, pt3600, pt3200, pt2800, pt2400, pt2000});
        amountPattern = new Regex("^([+\\-\u2212]?\\d[\\d,\uff0c]*(?:\\.\\d+)?%?)\\s*(.*)$");
        tableWidths = CollectionUtils2.listOf(new Integer[]{800, 900, 1000, 1050, 1100, 1200, 1400, 1600, 1800, pt2000,
                pt2400, pt2800, pt3200, pt3600, pt4000, 4400, 4800, 5400});
    }

    /**
     * Returns the amount as value and the rest as label; text without a leading amount becomes the
     * whole value with an empty label, so measureValueLabel then measures it as a single run.
     */
    public static TextPair splitValueLabel(String s) {
        // getClass() forces a NullPointerException on a null argument before any work is done.
        s.getClass();
        String trimmed = StringUtils.trim(s).toString();
        RegexMatchResult match = LayoutCalculator.amountPattern.find(0, trimmed);
        if (match == null) {
            return new TextPair(trimmed, "");
        }
        return new TextPair((String) ((MatchGroups) match.getGroups()).get(1),
                StringUtils.trim((String) ((MatchGroups) match.getGroups()).get(2)).toString());
    }

    /**
     * Maps a font size onto a 1600 ceiling in proportion to baseSize, e.g. 1800 against 2000 gives
     * 1800*1600/2000 = 1440; any size at or above the base gives exactly 1600. The long multiply
     * keeps large sizes from overflowing int.
     */
    public static int scaleFontSize(int fontSize, int baseSize) {
        if (fontSize >= baseSize) {
            return 1600;
        }
        return (int) (fontSize * 1600L / baseSize);
    }

    /**
     * Builds one width per header column from the widest cell (header included) measured at 1700,
     * plus 182880 padding. It turns these into shares clamped to a minimum and maximum, rescales
     * them to sum to 10546080, and gives the truncation remainder to the widest column.
     */
    public static ArrayList computeColumnWidths(LayoutCalculator calculator, Table table) {
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        table.getClass();
        ArrayList header = table.header;
        // At least one column is produced even when the header is empty, so the result is never
        // empty.
        int columnCount = Math.max(header.size(), 1);
        int maxIndex = 0;
        IndexRange range = RangeUtils.until(0, columnCount);
        ArrayList widths = new ArrayList<>(IterableUtils.sizeHint(range));
        Iterator iterator = range.iterator();
        Object widestIndex;
        while (true) {
            IndexIterator columns = (IndexIterator) iterator;
            boolean hasNext = columns.hasNext;
            widestIndex = null;
            if (!hasNext) {
                break;
            }
            int column = columns.nextInt();
            // Rows shorter than the header contribute an empty string for missing columns, which
            // measures as zero width.
            List headerCell = SingleList.of(column >= 0 && column < header.size() ? header.get(column) : "");
            Iterable rows = table.rows;
            ArrayList cells = new ArrayList<>(IterableUtils.sizeHint(rows));
            for (List row : (Iterable<List>) rows) {
                cells.add((String) (column >= 0 && column < row.size() ? row.get(column) : ""));
            }
            Iterator cellIterator = ListOps.plus(cells, headerCell).iterator();
            if (!cellIterator.hasNext()) {
                CollectionErrors.noSuchElement();
                return null;
            }
            long maxWidth = textWidth(1700, (String) cellIterator.next());
            while (cellIterator.hasNext()) {
                long width = textWidth(1700, (String) cellIterator.next());
                if (maxWidth < width) {
                    maxWidth = width;
                }
            }
            long padded = maxWidth + 182880L;
            if (padded < 1L) {
                padded = 1L;
            }
            widths.add(Double.valueOf(padded));
        }
        double total = ListOps.sumOfDouble(widths);
        double count = columnCount;
        double minShare = 0.12;
        // With nine or more columns 0.12 per column would exceed the whole width, so the floor
        // drops to an equal share.
        if (count * 0.12 > 1.0) {
            minShare = 1.0 / count;
        }
        // A single column may take the full width; otherwise no column takes more than half.
        double maxShare = Math.max(0.5, 1.0 / count);
        ArrayList shares = new ArrayList<>(IterableUtils.sizeHint(widths));
        int widthCount = widths.size();
        int widthIndex = 0;
        while (widthIndex < widthCount) {
            Object width = widths.get(widthIndex);
            widthIndex++;
            double share = ((Number) width).doubleValue() / total;
            if (minShare > maxShare) {
                throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxShare
                        + " is less than minimum " + minShare + ".");
            }
            if (share < minShare) {
                share = minShare;
            } else if (share > maxShare) {
                share = maxShare;
            }
            shares.add(Double.valueOf(share));
        }
        double shareTotal = ListOps.sumOfDouble(shares);
        ArrayList scaled = new ArrayList<>(IterableUtils.sizeHint(shares));
        int shareCount = shares.size();
        int shareIndex = 0;
        while (shareIndex < shareCount) {
            Object share = shares.get(shareIndex);
            shareIndex++;
            // Dividing by the clamped total renormalises after clamping; e.g. raw shares 0.25 and
            // 0.75 clamp to 0.25 and 0.5, total 0.75, giving 3515360 and 7030720.
            scaled.add(Long.valueOf((long) (((Number) share).doubleValue() * 1.054608E07 / shareTotal)));
        }
        ArrayList result = new ArrayList<>(scaled);
        IndexIterator indices = (IndexIterator) CollectionUtils2.indices(result).iterator();
        if (indices.hasNext) {
            widestIndex = indices.next();
            if (indices.hasNext) {
                long widestValue = ((Number) result.get(((Number) widestIndex).intValue())).longValue();
                do {
                    Object candidate = indices.next();
                    long value = ((Number) result.get(((Number) candidate).intValue())).longValue();
                    // Strict comparison keeps the first column among equal maxima.
                    if (widestValue < value) {
                        widestIndex = candidate;
                        widestValue = value;
                    }
                } while (indices.hasNext);
            }
        }
        Integer widest = (Integer) widestIndex;
        if (widest != null) {
            maxIndex = widest;
        }
        // The widest column absorbs the rounding remainder so the total matches the slide width.
        long widestWidth = ((Number) result.get(maxIndex)).longValue();
        result.set(maxIndex, 10546080L - ListOps.sumOfLong(result) + widestWidth);
        return result;
    }

    /**
     * Greedily fills pages with data rows, each page's height starting from the header row height
     * at index 0 of heights. A row that would push the page past the limit starts a new page; the
     * limit shrinks by 676656 when a note is shown, matching contentHeight.
     */
    public static ArrayList paginateRows(Table table, ArrayList widths, boolean hasNote) {
        // heights holds the header at index 0, so data row i reads index i + 1 below.
        ArrayList heights = rowHeights(table, widths);
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        long limit = 4471416L - (hasNote ? 676656L : 0L);
        ArrayList pages = new ArrayList<>();
        ArrayList page = new ArrayList<>();
        long pageHeight = ((Number) heights.get(0)).longValue();
        Iterator iterator = table.rows.iterator();
        int rowIndex = 0;
        while (iterator.hasNext()) {
            Object row = iterator.next();
            int nextIndex = rowIndex + 1;
            if (rowIndex < 0) {
                CollectionUtils2.throwIndexOverflow();
                throw null;
            }
            List cells = (List) row;
            long rowHeight = ((Number) heights.get(nextIndex)).longValue();
            // The non-empty check ensures a row taller than the limit is still placed, alone on
            // its own page, instead of looping or being dropped.
            if (!page.isEmpty() && pageHeight + rowHeight > limit) {
                pages.add(page);
                page = new ArrayList<>();
                pageHeight = ((Number) heights.get(0)).longValue();
            }
            page.add(cells);
            pageHeight += rowHeight;
            rowIndex = nextIndex;
        }
        // The last page is always appended, so a table with no rows yields one empty page.
        pages.add(page);
        return pages;
    }

    /**
     * Returns the header height followed by one height per data row, all at the 1700 size and
     * single line spacing.
     */
    public static ArrayList rowHeights(Table table, List widths) {
        table.getClass();
        widths.getClass();
        long lineHeight = lineHeight(1700, 100000);
        List headerHeight = SingleList.of(rowHeight(widths, lineHeight, table.header));
        Iterable rows = table.rows;
        ArrayList heights = new ArrayList<>(IterableUtils.sizeHint(rows));
        for (List row : (Iterable<List>) rows) {
            heights.add(Long.valueOf(rowHeight(widths, lineHeight, row)));
        }
        return ListOps.plus(headerHeight, heights);
    }

    /**
     * Takes the most wrapped lines over all columns and converts that to height plus 91440
     * padding, with a floor of 410209. At 1700 one line is about 272034, so one line gives the
     * floor, while two give about 635508.
     */
    public static final long rowHeight(List widths, long lineHeight, List cells) {
        IndexIterator iterator = (IndexIterator) CollectionUtils2.indices(widths).iterator();
        boolean hasNext = iterator.hasNext;
        int defaultLines = 1;
        Integer maxLines;
        if (!hasNext) {
            maxLines = null;
        } else {
            int column = iterator.nextInt();
            String cell = (String) (column >= 0 && column < cells.size() ? cells.get(column) : "");
            // 290830 of each column is reserved for cell margins; the floor of 1 keeps the
            // division below from dividing by zero on very narrow columns.
            long cellWidth = ((Number) widths.get(column)).longValue() - 290830L;
            if (cellWidth < 1L) {
                cellWidth = 1L;
            }
            // Ceiling division of measured width by usable width, e.g. 500000 over 200000 gives 3
            // lines; a blank cell still counts as one line.
            maxLines = StringUtils.isBlank(cell) ? 1 : (int) ((textWidth(1700, cell) + cellWidth - 1L) / cellWidth);
            while (iterator.hasNext) {
                int nextColumn = iterator.nextInt();
                String nextCell = (String) (nextColumn >= 0 && nextColumn < cells.size() ? cells.get(nextColumn) : "");
                long nextWidth = ((Number) widths.get(nextColumn)).longValue() - 290830L;
                if (nextWidth < 1L) {
                    nextWidth = 1L;
                }
                Integer lines = StringUtils.isBlank(nextCell) ? 1
                        : (int) ((textWidth(1700, nextCell) + nextWidth - 1L) / nextWidth);
                if (maxLines.compareTo(lines) < 0) {
                    maxLines = lines;
                }
            }
        }
        // With no columns at all the row is treated as one line.
        return Math.max(410209L, (maxLines != null ? maxLines.intValue() : defaultLines) * lineHeight + 91440L);
    }

    /**
     * Coarse width that treats every character as a full em, e.g. 10 characters at 2000 give 10 *
     * 254000 = 2540000.
     */
    public static long estimateWidth(int fontSize, String s) {
        s.getClass();
        return (long) (s.length() * (fontSize / 100.0 * 914400.0 / 72.0 * 1.0));
    }

    /**
     * Divides the full 10546080 width into equal steps and places the track at 45% of the content
     * height. The item count is floored at 1 so an empty list does not divide by zero.
     */
    public static TimelineLayout timelineLayout(SlideSpec input) {
        if (input.kind != LayoutKind.TIMELINE) {
            return null;
        }
        int size = input.items.size();
        if (size < 1) {
            size = 1;
        }
        long height = contentHeight(input);
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        long offset = 45L * height / 100L;
        // The dot is one 1600 line plus 91440 padding.
        long dotSize = lineHeight(1600, 100000) + 91440L;
        long labelTop = offset + 2057400L;
        long stepWidth = 10546080L / size;
        // Vertical positions are shifted by 1819656, the same top edge used by the other layouts
        // here; the last value is what remains from the label top to the bottom of the content
        // area.
        return new TimelineLayout(size, stepWidth, stepWidth - 256032L, 1819656L + offset, 1618488L + offset - dotSize,
                dotSize, labelTop, height + 1819656L - labelTop);
    }

    /**
     * Finds the largest ladder entry not above fontSize and returns the entry two rungs below it,
     * clamped to the smallest.
     */
    public static int stepDownFont(int fontSize) {
        List steps = LayoutCalculator.tableWidths;
        ListIterator iterator = steps.listIterator(steps.size());
        int index;
        while (true) {
            if (!iterator.hasPrevious()) {
                index = -1;
                break;
            }
            // nextIndex() after previous() is the index of the element just returned.
            if (((Number) iterator.previous()).intValue() <= fontSize) {
                index = iterator.nextIndex();
                break;
            }
        }
        // Two steps below the largest size not exceeding the given one.
        index -= 2;
        return ((Number) steps.get(index < 0 ? 0 : index)).intValue();
    }

    /**
     * Returns the largest size in widthSteps at which every text, measured as value plus label,
     * fits inside width less 182880 padding. An empty list returns the first size, 4000, and when
     * none fit the smallest, 2000, is used.
     */
    public static int fitFontSize(ArrayList texts, long width) {
        List defaults = LayoutDefaults.values;
        long available = width - 182880L;
        List steps = LayoutCalculator.widthSteps;
        Iterator iterator = steps.iterator();
        Object found;
        search: while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            int fontSize = ((Number) found).intValue();
            if (texts.isEmpty()) {
                break;
            }
            int size = texts.size();
            int index = 0;
            while (index < size) {
                Object text = texts.get(index);
                index++;
                if (measureValueLabel(fontSize, (String) text) > available) {
                    // One overflowing text rejects this size and the search moves to the next
                    // smaller one.
                    continue search;
                }
            }
            break;
        }
        Integer chosen = (Integer) found;
        if (chosen != null) {
            return chosen;
        }
        return ((Number) ListOps.last(steps)).intValue();
    }

    /**
     * The value scales with fontSize but the label is always measured at 1600 with a leading
     * space. E.g. "12% growth" at 4000 is about 3 * 284480 for "12%" plus 7 * 113792 for "
     * growth", near 1649984.
     */
    public static long measureValueLabel(int fontSize, String s) {
        s.getClass();
        TextPair pair = splitValueLabel(s);
        String label = pair.label;
        int length = label.length();
        String value = pair.value;
        if (length == 0) {
            return textWidth(fontSize, value);
        }
        long valueWidth = textWidth(fontSize, value);
        return textWidth(1600, " ".concat(label)) + valueWidth;
    }

    /**
     * Available body height: 4471416 normally, or 3794760 (676656 less) when a non-blank note
     * takes space.
     */
    public static long contentHeight(SlideSpec input) {
        if (StringUtils.isBlank(input.note)) {
            int constantsMarker = SlideConstants.marker;
            List defaults = LayoutDefaults.values;
            return 4471416L;
        }
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        return 3794760L;
    }

    /**
     * Estimates stacked height of a bullet list. Bits in mask choose defaults: 2 sets width
     * 10546080, 4 sets fontSize 2000, 8 derives the support size, and 0x10, 0x20 and 0x40 turn on
     * gaps, 2600 headings and 900 item gaps. Unset 0x10, 0x20 and 0x40 bits leave no gaps, 1600
     * headings and 400 item gaps.
     */
    public static long measureTextHeight(LayoutCalculator calculator, SlideSpec input, long width, int fontSize,
            Integer supportFontSize, int mask) {
        if ((mask & 2) != 0) {
            int constantsMarker = SlideConstants.marker;
            List defaults = LayoutDefaults.values;
            width = 10546080L;
        }
        if ((mask & 4) != 0) {
            fontSize = 2000;
        }
        Integer supportFont;
        if ((mask & 8) != 0) {
            supportFont = null;
        } else {
            supportFont = supportFontSize;
        }
        int withSpacing;
        if ((mask & 0x10) != 0) {
            withSpacing = 1;
        } else {
            withSpacing = 0;
        }
        int headingFont;
        if ((mask & 0x20) != 0) {
            headingFont = 2600;
        } else {
            headingFont = 1600;
        }
        int itemSpacing = (mask & 0x40) != 0 ? 900 : 400;
        input.getClass();
        List items = input.items;
        int supportFontValue;
        if (supportFont != null) {
            supportFontValue = supportFont;
        } else {
            // Derived support size is the font size scaled against 2000, so any size of 2000 or
            // more gives 1600.
            supportFontValue = scaleFontSize(fontSize, 2000);
        }
        List defaults = LayoutDefaults.values;
        // Body text is wrapped at the width less 310896, but items with sub set are wrapped at the
        // full width.
        long bodyWidth = width - 310896L;
        int bodyChars = charsPerLine(fontSize, bodyWidth);
        long bodyLineHeight = lineHeight(fontSize, 118000);
        long height = 0L;
        // Gaps are in hundredths of a point converted to EMU, e.g. 900 gives 114300; without the
        // 0x10 bit all gaps are zero.
        long itemGap = withSpacing != 0 ? ptToEmu(itemSpacing) : 0L;
        long headingGap = withSpacing != 0 ? ptToEmu(1800) : 0L;
        long supportGap = withSpacing != 0 ? ptToEmu(300) : 0L;
        if (!items.isEmpty()) {
            // 91440 top padding is added only when there is at least one item, so an empty list
            // measures 0.
            height = 91440L;
        }
        for (Bullet item : (List<Bullet>) items) {
            boolean heading = item.sub;
            String support = item.support;
            String text = item.text;
            if (heading) {
                // Every item takes at least one line even when its text is blank.
                height = lineHeight(headingFont, 118000) * Math.max(1, lineCount(charsPerLine(headingFont, width), text))
                        + (height + headingGap);
            } else {
                height = bodyLineHeight * Math.max(1, lineCount(bodyChars, text)) + (height + itemGap);
            }
            if (!StringUtils.isBlank(support)) {
                // Support text takes no line at all when blank; it is only added when non-blank,
                // at 108% spacing.
                height = lineHeight(supportFontValue, 108000)
                        * lineCount(charsPerLine(supportFontValue, bodyWidth), support) + (height + supportGap);
            }
        }
        return height;
    }

    /**
     * Lays bullets out as side-by-side cards only for a plain bullet slide with no table, no
     * groups and items accepted by canUseCards. E.g. 3 cards get (10546080 - 2 * 256032) / 3 =
     * 3344672 each, with 475488 of inner padding taken from width and height.
     */
    public static BoxLayout cardLayout(SlideSpec input) {
        input.getClass();
        List items = input.items;
        if (input.kind != LayoutKind.BULLETS || input.table != null || !input.groups.isEmpty() || !canUseCards(items)) {
            return null;
        }
        int size = items.size();
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        long cardWidth = (10546080L - 256032L * (size - 1)) / size;
        long height = contentHeight(input);
        return new BoxLayout(size, cardWidth, height, cardWidth - 475488L, height - 475488L);
    }

    /**
     * Character capacity of a line using a full em per character after 182880 padding, e.g. 1600
     * in 2926080 gives 2743200 / 203200 = 13.5, truncated to 13; never less than 1.
     */
    public static int charsPerLine(int fontSize, long width) {
        List defaults = LayoutDefaults.values;
        return Math.max(1, (int) ((width - 182880L) / (fontSize / 100.0 * 914400.0 / 72.0 * 1.0)));
    }

    /**
     * The second value reserves 1042416 of the content height, leaving the rest.
     */
    public static CompareLayout compareLayout(SlideSpec input) {
        if (input.kind != LayoutKind.COMPARE) {
            return null;
        }
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        long height = contentHeight(input);
        return new CompareLayout(height, height - 1042416L);
    }

    /**
     * Wraps a plain item list in a bullets SlideSpec so measureTextHeight can measure subsets such
     * as one column of items.
     */
    public static SlideSpec bulletsInput(List items) {
        return new SlideSpec(LayoutKind.BULLETS, "", items, null, null, null, null, null, null, 0, null, null, 0,
                null, null, false, null, 524280);
    }

    /**
     * Cards need 2 to 4 items, each with non-blank support text and sub unset; any other item
     * count or item rejects them.
     */
    public static boolean canUseCards(List items) {
        items.getClass();
        int size = items.size();
        if (2 <= size && size < 5) {
            if (!items.isEmpty()) {
                for (Bullet item : (List<Bullet>) items) {
                    if (!StringUtils.isBlank(item.support) && !item.sub) {
                        continue;
                    }
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Line pitch where spacing is in thousandths of a percent (100000 is single spacing) and 1.26
     * is the leading factor; e.g. 1700 at 100000 is about 17 * 1.26 * 12700 = 272034.
     */
    public static long lineHeight(int fontSize, int spacing) {
        return (long) (spacing / 100000.0 * (fontSize / 100.0) * 1.26 * 914400.0 / 72.0);
    }

    /**
     * Ceiling of length over capacity, e.g. 30 characters at 13 per line give 3; blank text gives
     * 0, so callers that need a visible line wrap it in max(1, ...).
     */
    public static int lineCount(int charsPerLine, String s) {
        s.getClass();
        if (StringUtils.isBlank(s)) {
            return 0;
        }
        return (s.length() + charsPerLine - 1) / charsPerLine;
    }

    /**
     * Splits the width into equal panels with 256032 gaps. Without items the panels are 2194560
     * tall and vertically centred in the content area; with items they are 1554480 tall at the
     * top, and the item area starts one gap lower (1819656 + 1554480 + 256032 = 3630168) with
     * height reduced by the same 1810512.
     */
    public static GridLayout gridLayout(SlideSpec input) {
        input.getClass();
        int size = input.panels.size();
        if (size < 1) {
            size = 1;
        }
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        long panelWidth = (10546080L - 256032L * (size - 1)) / size;
        long height = contentHeight(input);
        if (input.items.isEmpty()) {
            return new GridLayout(size, panelWidth, 2194560L, 1819656L + (height - 2194560L) / 2L, 0L, 0L);
        }
        return new GridLayout(size, panelWidth, 1554480L, 1819656L, 3630168L, height - 1810512L);
    }

    /**
     * Sums per-character widths: characters below U+2E80 take 0.56 em and the rest a full em, e.g.
     * "AB" plus one CJK ideograph at 1700 is about 2 * 120904 + 215900 = 457708.
     */
    public static long textWidth(int fontSize, String s) {
        s.getClass();
        double fullWidth = fontSize / 100.0 * 914400.0 / 72.0;
        double width = 0.0;
        for (int i = 0; i < s.length(); i++) {
            // Characters below the CJK block range count as narrow glyphs.
            width += s.charAt(i) < '\u2e80' ? 0.56 * fullWidth : fullWidth;
        }
        return (long) width;
    }

    /**
     * Two or fewer (including zero) get the taller height.
     */
    public static long columnHeight(int count) {
        if (count <= 2) {
            int constantsMarker = SlideConstants.marker;
            List defaults = LayoutDefaults.values;
            return 3585667L;
        }
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        return 3344672L;
    }

    /**
     * Builds a root box from the first item, one header box per group in a row, and a column of
     * item boxes under each group. Returns null unless the kind is ORG_CHART and there is at least
     * one item.
     */
    public static OrgChartLayout orgChartLayout(SlideSpec input) {
        long groupLineHeight = lineHeight(1600, 100000);
        long itemLineHeight = lineHeight(1400, 100000);
        List groups = input.groups;
        if (input.kind == LayoutKind.ORG_CHART) {
            Bullet rootItem = (Bullet) ListOps.firstOrNull(input.items);
            if (rootItem != null) {
                int constantsMarker = SlideConstants.marker;
                List defaults = LayoutDefaults.values;
                int groupCount = groups.size();
                if (groupCount < 1) {
                    groupCount = 1;
                }
                long rootLineHeight = lineHeight(1800, 100000);
                String rootText = rootItem.text;
                // Root text takes at least one 1800 line; its support adds 1400 lines, or none
                // when blank.
                long rootTextHeight = rootLineHeight * Math.max(1, lineCount(charsPerLine(1800, 2926080L), rootText));
                String rootSupport = rootItem.support;
                long rootHeight = lineCount(charsPerLine(1400, 2926080L), rootSupport) * itemLineHeight + rootTextHeight;
                // x 4632960 plus half of 2926080 is 6096000, the same centre as the group row
                // spanning 822960 to 822960 + 10546080.
                OrgNode root = new OrgNode(1, 4632960L, 1819656L, 2926080L, rootHeight + 164592L);
                // The connector sits 182880 below the root box bottom (1819656 + rootHeight +
                // 164592) and the groups start another 182880 below that.
                long connectorY = 2167128L + rootHeight;
                long groupTop = rootHeight + 2350008L;
                long groupWidth = (10546080L - (groupCount - 1) * 146304L) / groupCount;
                Iterator iterator = groups.iterator();
                Long maxLabelHeight;
                if (!iterator.hasNext()) {
                    maxLabelHeight = null;
                } else {
                    String label = ((ItemGroup) iterator.next()).label;
                    maxLabelHeight = Math.max(1, lineCount(charsPerLine(1600, groupWidth), label)) * groupLineHeight
                            + 91440L;
                    while (iterator.hasNext()) {
                        String nextLabel = ((ItemGroup) iterator.next()).label;
                        int lines = Math.max(1, lineCount(charsPerLine(1600, groupWidth), nextLabel));
                        List labelDefaults = LayoutDefaults.values;
                        Long labelHeight = lines * groupLineHeight + 91440L;
                        if (maxLabelHeight.compareTo(labelHeight) < 0) {
                            maxLabelHeight = labelHeight;
                        }
                    }
                }
                // Every group header uses the tallest label's height so the row lines up; with no
                // groups the height is 0.
                long groupHeight = maxLabelHeight != null ? maxLabelHeight.longValue() + 130302L : 0L;
                ArrayList groupNodes = new ArrayList<>();
                ArrayList itemNodes = new ArrayList<>();
                Iterator groupIterator = groups.iterator();
                int groupIndex = 0;
                // Node ids run 1 for the root, then each group followed by its items in order, so
                // ids are unique and sequential.
                int nodeId = 2;
                while (groupIterator.hasNext()) {
                    Object next = groupIterator.next();
                    int nextIndex = groupIndex + 1;
                    if (groupIndex < 0) {
                        CollectionUtils2.throwIndexOverflow();
                        throw null;
                    }
                    ItemGroup group = (ItemGroup) next;
                    int groupMarker = SlideConstants.marker;
                    List groupDefaults = LayoutDefaults.values;
                    long groupX = (groupWidth + 146304L) * groupIndex;
                    groupNodes.add(new OrgNode(nodeId, 822960L + groupX, groupTop, groupWidth, groupHeight));
                    long itemWidth = groupWidth - 146304L;
                    Iterable members = group.items;
                    ArrayList memberNodes = new ArrayList<>(IterableUtils.sizeHint(members));
                    Iterator memberIterator = members.iterator();
                    nodeId++;
                    long itemY = groupTop + groupHeight + 146304L;
                    while (memberIterator.hasNext()) {
                        Bullet item = (Bullet) memberIterator.next();
                        item.getClass();
                        String support = item.support;
                        boolean blank = StringUtils.isBlank(support);
                        String text = item.text;
                        if (!blank) {
                            // Support is joined to the item text with an ideographic space so both
                            // wrap as one string.
                            text = text + "\u3000" + support;
                        }
                        long itemHeight = Math.max(1, lineCount(charsPerLine(1400, itemWidth), text)) * itemLineHeight;
                        List itemDefaults = LayoutDefaults.values;
                        // Items are inset 73152 from each side of their group (x offset 822960 +
                        // 73152, width less 146304) and stacked with a 73152 gap below each box's
                        // 164592 padding.
                        OrgNode node = new OrgNode(nodeId, groupX + 896112L, itemY, itemWidth, itemHeight + 164592L);
                        itemY = itemHeight + 237744L + itemY;
                        memberNodes.add(node);
                        nodeId++;
                    }
                    itemNodes.add(memberNodes);
                    groupIndex = nextIndex;
                }
                // itemNodes holds one list per group, in the same order as groupNodes.
                return new OrgChartLayout(root, groupNodes, itemNodes, connectorY, contentHeight(input) + 1819656L);
            }
        }
        return null;
    }

    /**
     * Cards share the width with 256032 gaps; the image keeps a 848 by 480 aspect ratio but is
     * capped at half the content height, and the text area gets what remains less 475488 padding.
     */
    public static PhotoCardsLayout photoCardsLayout(SlideSpec input) {
        if (input.kind != LayoutKind.PHOTO_CARDS) {
            return null;
        }
        int size = input.items.size();
        if (size < 1) {
            size = 1;
        }
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        long cardWidth = (10546080L - 256032L * (size - 1)) / size;
        long height = contentHeight(input);
        long imageHeight = Math.min(480L * cardWidth / 848L, height / 2L);
        return new PhotoCardsLayout(
                new BoxLayout(size, cardWidth, height, cardWidth - 475488L, height - imageHeight - 475488L), imageHeight);
    }

    /**
     * Like cardLayout but with wider 438912 gaps between steps, and the item count is floored at
     * 1.
     */
    public static BoxLayout processLayout(SlideSpec input) {
        if (input.kind != LayoutKind.PROCESS) {
            return null;
        }
        int size = input.items.size();
        if (size < 1) {
            size = 1;
        }
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        long stepWidth = (10546080L - 438912L * (size - 1)) / size;
        long height = contentHeight(input);
        return new BoxLayout(size, stepWidth, height, stepWidth - 475488L, height - 475488L);
    }

    /**
     * Hundredths of a point to EMU at 12700 per point, e.g. 1800 gives 228600.
     */
    public static long ptToEmu(int size) {
        return (long) (size / 100.0 * 914400.0 / 72.0);
    }

    /**
     * Support text wrapped at 16pt over 5434584; blank support takes no space, otherwise 91440
     * padding is added.
     */
    public static long pyramidSupportHeight(PyramidLayout layout, Bullet item) {
        item.getClass();
        String support = item.support;
        int lines = lineCount(charsPerLine(1600, 5434584L), support);
        if (lines == 0) {
            return 0L;
        }
        long height = lineHeight(1600, 100000) * lines;
        List defaults = LayoutDefaults.values;
        return height + 91440L;
    }

    public static PyramidLayout pyramidLayout(SlideSpec input) {
        if (input.kind != LayoutKind.PYRAMID) {
            return null;
        }
        int size = input.items.size();
        if (size < 1) {
            size = 1;
        }
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        long height = contentHeight(input);
        // Levels split the content height equally after 54864 gaps, e.g. 3 levels of 4471416 give
        // (4471416 - 109728) / 3 = 1453896 each.
        long levelHeight = (height - 54864L * (size - 1)) / size;
        return new PyramidLayout(height, levelHeight, size);
    }

    /**
     * Centres one 1800 line plus padding in the given level, then takes the pyramid width at that
     * top edge less 109728, floored at 0. Returns top and width.
     */
    public static Pair pyramidLabelPosition(PyramidLayout layout, int level) {
        long levelHeight = layout.levelHeight;
        long center = levelHeight / 2L + (54864L + levelHeight) * level;
        long labelLineHeight = lineHeight(1800, 100000);
        List defaults = LayoutDefaults.values;
        long top = center - (labelLineHeight + 91440L) / 2L;
        Long topValue = top;
        long width = pyramidWidthAt(layout, top) - 109728L;
        Long widthValue = width < 0L ? 0L : width;
        return new Pair(topValue, widthValue);
    }

    /**
     * Width grows linearly from 1281348 at the top to 4745736 at totalHeight.
     */
    public static long pyramidWidthAt(PyramidLayout layout, long y) {
        return 3464388L * y / layout.totalHeight + 1281348L;
    }

    public static QuadrantLayout quadrantLayout(SlideSpec input) {
        if (input.kind != LayoutKind.QUADRANT) {
            return null;
        }
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        // Two rows share the content height after a 219456 gap; the inner height removes 566928 of
        // padding.
        long half = (contentHeight(input) - 219456L) / 2L;
        return new QuadrantLayout(half, half - 566928L);
    }

    /**
     * Returns an empty list when there is no table. Stored widths are reused only when their count
     * matches the header column count (floored at 1, as computeColumnWidths does); otherwise
     * widths are recomputed.
     */
    public final List columnWidths(SlideSpec input) {
        input.getClass();
        List widths = input.columnWidths;
        Table table = input.table;
        if (table == null) {
            return EmptyValues.instance;
        }
        if (widths.size() == Math.max(table.header.size(), 1)) {
            return widths;
        }
        return computeColumnWidths(this, table);
    }

    public final long twoColumnHeight(int fontSize, List items) {
        items.getClass();
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        // The first column takes the extra item when the count is odd, e.g. 5 items split 3 and 2;
        // the taller column decides the height.
        int half = (items.size() + 1) / 2;
        int supportFont = scaleFontSize(fontSize, 1800);
        return Math.max(
                measureTextHeight(this, bulletsInput(ListOps.take(items, half)), 5044440L, fontSize,
                        Integer.valueOf(supportFont), 112),
                measureTextHeight(this, bulletsInput(ListOps.drop(items, half)), 5044440L, fontSize,
                        Integer.valueOf(supportFont), 112));
    }

    public final boolean fitsSingleColumn(List items, boolean hasNote) {
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        long limit = 2660904L - (hasNote ? 676656L : 0L);
        // fontSize 0 is ignored because mask bit 4 substitutes 2000; the limit shrinks by the same
        // 676656 as when a note is shown.
        return measureTextHeight(this, bulletsInput(items), 10546080L, 0, null, 124) <= limit;
    }

    public final long bulletsHeight(int fontSize, List items) {
        items.getClass();
        SlideSpec input = bulletsInput(items);
        int constantsMarker = SlideConstants.marker;
        List defaults = LayoutDefaults.values;
        // Mask 120 keeps the given width and font but derives the support size, with gaps and 2600
        // headings.
        return measureTextHeight(this, input, 10546080L, fontSize, null, 120);
    }

    /**
     * Puts the bullet texts in a left column sized to the longest text, with the body to its
     * right. Only applies to slides with a 2000 font or larger, no table, no groups, no card
     * layout and some items.
     */
    public final LabelColumnLayout labelColumnLayout(SlideSpec input) {
        input.getClass();
        List items = input.items;
        if (input.fontSize >= 2000 && input.table == null && input.groups.isEmpty() && cardLayout(input) == null
                && !items.isEmpty()) {
            Iterator iterator = items.iterator();
            Long maxWidth;
            if (!iterator.hasNext()) {
                maxWidth = null;
            } else {
                Bullet first = (Bullet) iterator.next();
                // Each item's column need is the wider of its text at 2000 and its support at
                // 1600, e.g. 10 characters of text give 2540000.
                maxWidth = Math.max(estimateWidth(2000, first.text), estimateWidth(1600, first.support));
                while (iterator.hasNext()) {
                    Bullet item = (Bullet) iterator.next();
                    Long width = Math.max(estimateWidth(2000, item.text), estimateWidth(1600, item.support));
                    if (maxWidth.compareTo(width) < 0) {
                        maxWidth = width;
                    }
                }
            }
            long labelWidth = maxWidth != null ? maxWidth.longValue() : 0L;
            List defaults = LayoutDefaults.values;
            int constantsMarker = SlideConstants.marker;
            // Adds 640080 padding, capped at the full width; e.g. 2540000 gives a 3180080 column
            // and leaves 6908800 for the body.
            long columnWidth = Math.min(labelWidth + 640080L, 10546080L);
            long bodyWidth = 10088880L - columnWidth;
            long height = contentHeight(input);
            // Rejected when the body would be narrower than 3163824, the content area is shorter
            // than 2286000, or the texts do not fit the column height.
            if (bodyWidth >= 3163824L && height >= 2286000L
                    && measureTextHeight(this, input, columnWidth, 0, null, 124) <= height) {
                return new LabelColumnLayout(columnWidth + 1280160L, 1819656L, bodyWidth, height);
            }
        }
        return null;
    }
}

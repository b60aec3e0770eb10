/*
 * Lays out reply blocks, then charts, then images, by moving a cursor y down the current page and
 * starting a new page whenever the next piece would pass the bottom margin. The fields pages, page
 * and y are layout's working state, and each call resets them. It returns a copy of the page list.
 * Each Placed item records its top, which PageRenderer.drawPage later paints at.
 */
package unnamed;

import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the blocks of a reply out on A4 pages, top to bottom: text runs (split between lines when a
 * page fills), table rows (header first), then the charts and the images, each scaled to the
 * content width and kept whole on a page.
 */
public final class PageLayoutEngine {
    /**
     * Every chart gets this fixed height, whatever its data.
     */
    private static final float CHART_HEIGHT = 300f;

    public final PageRenderer renderer;
    private final ArrayList<PageSize> pages = new ArrayList<>();
    private PageSize page;
    private float y;

    public PageLayoutEngine(PageRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * This is the lowest y that content may reach: 842 - 48 = 794.
     */
    private float bottom() {
        return PageRenderer.PAGE_HEIGHT - PageRenderer.MARGIN;
    }

    private void newPage() {
        page = new PageSize(PageRenderer.PAGE_WIDTH, PageRenderer.PAGE_HEIGHT);
        pages.add(page);
        y = PageRenderer.MARGIN;
    }

    /** Starts a new page unless height fits below y (or the page is still empty). */
    private void ensure(float height) {
        // A piece taller than a whole page is still placed on an empty page instead of opening
        // empty pages forever.
        if (page == null || (y + height > bottom() && !page.items.isEmpty())) newPage();
    }

    public List<PageSize> layout(ArrayList blocks, List charts, List images) {
        pages.clear();
        page = null;
        newPage();
        for (Object block : blocks) {
            if (block instanceof Table) {
                Table table = (Table) block;
                // A header with no cells still yields one column, which avoids dividing by zero in
                // rowLayouts.
                int columns = Math.max(1, table.header.size());
                StaticLayout[] header = renderer.rowLayouts(table.header, columns, true);
                float headerHeight = PageRenderer.rowHeight(header);
                ensure(headerHeight);
                page.items.add(new PageSize.Placed(header, y, headerHeight, 0, 0));
                y += headerHeight;
                for (Object row : table.rows) {
                    // Rows never split; a row that does not fit moves whole to a new page. Every
                    // row is measured with the header's column count.
                    StaticLayout[] cells = renderer.rowLayouts((List) row, columns, false);
                    float height = PageRenderer.rowHeight(cells);
                    ensure(height);
                    page.items.add(new PageSize.Placed(cells, y, height, 0, 0));
                    y += height;
                }
                y += PageRenderer.GAP;
            } else if (block instanceof MarkdownTextItem) {
                StaticLayout text = renderer.textLayout(((MarkdownTextItem) block).markdown, renderer.bodyPaint,
                        PageRenderer.CONTENT_WIDTH);
                int line = 0;
                int count = text.getLineCount();
                while (line < count) {
                    // Text goes onto pages in slices of whole lines. ensure makes room for the
                    // first line, and then end grows while lines up to end still fit below y.
                    ensure(text.getLineBottom(line) - text.getLineTop(line));
                    int end = line;
                    float start = text.getLineTop(line);
                    while (end < count && y + (text.getLineBottom(end) - start) <= bottom()) end++;
                    // A single line taller than the remaining space is forced onto the page so the
                    // loop always moves forward.
                    if (end == line) end = line + 1;
                    float height = text.getLineTop(end) - start;
                    page.items.add(new PageSize.Placed(text, y, height, line, end));
                    y += height;
                    line = end;
                    // Lines remain only when the page filled up, so layout continues on a fresh
                    // page.
                    if (line < count) newPage();
                }
                y += PageRenderer.GAP;
            }
        }
        for (Object chart : charts) {
            ensure(CHART_HEIGHT);
            page.items.add(new PageSize.Placed(chart, y, CHART_HEIGHT, 0, 0));
            y += CHART_HEIGHT + PageRenderer.GAP;
        }
        // An image may be at most as tall as the content area: 794 - 48 = 746.
        float maxHeight = bottom() - PageRenderer.MARGIN;
        for (Object image : images) {
            android.graphics.Bitmap bitmap = ((PdfImage) image).bitmap;
            // The image is scaled to the content width with its aspect kept; for example, a
            // 1000×500 bitmap gets a height of 499 × 500 / 1000 = 249.5.
            float height = PageRenderer.CONTENT_WIDTH * bitmap.getHeight() / Math.max(1, bitmap.getWidth());
            // Capped images get narrower when drawPage rebuilds their width from this height.
            height = Math.min(height, maxHeight);
            ensure(height);
            page.items.add(new PageSize.Placed(image, y, height, 0, 0));
            y += height + PageRenderer.GAP;
        }
        return new ArrayList<>(pages);
    }
}

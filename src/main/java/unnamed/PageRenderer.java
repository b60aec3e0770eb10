/*
 * Holds the A4 geometry that PageLayoutEngine positions content by, and the paints used both to
 * measure and to draw. Because of this, a row measured by rowLayouts is drawn with the same widths
 * in drawPage. textLayout wraps text into a StaticLayout of a given width. rowLayouts makes one
 * layout per column, and rowHeight takes the tallest layout plus padding. drawPage paints one
 * PageSize by the type of each Placed content, then the page-number footer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.List;

/**
 * Measures and draws the pieces of an exported PDF page (A4, 595 × 842 pt): text, table rows,
 * charts and images, and the page number at the foot.
 */
public final class PageRenderer {
    public static final int PAGE_WIDTH = 595;
    public static final int PAGE_HEIGHT = 842;
    public static final float MARGIN = 48f;
    /**
     * The usable width is 595 - 2 × 48 = 499 points.
     */
    public static final float CONTENT_WIDTH = PAGE_WIDTH - 2 * MARGIN;
    public static final float GAP = 10f;
    public static final float CELL_PAD = 4f;

    public final Context context;
    public final TextPaint bodyPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint headerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageRenderer(Context context) {
        this.context = context;
        bodyPaint.setTextSize(11f);
        bodyPaint.setColor(Color.parseColor("#1A1A2E"));
        headerPaint.setTextSize(11f);
        headerPaint.setColor(Color.parseColor("#1A1A2E"));
        // Header cells differ from body cells only in fake bold, so header and body rows measure
        // alike.
        headerPaint.setFakeBoldText(true);
        linePaint.setColor(Color.parseColor("#C8CCD2"));
        linePaint.setStrokeWidth(0.8f);
    }

    public StaticLayout textLayout(CharSequence text, TextPaint paint, float width) {
        // The width is truncated to whole units and kept at least 1, so a very narrow cell still
        // gets a layout. Each line gets 2 points of extra spacing.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, (int) width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(2f, 1f)
                .build();
    }

    /** The cell layouts of a table row, each column getting an equal share of the width. */
    public StaticLayout[] rowLayouts(List row, int columns, boolean header) {
        // With 3 columns, each cell gets 499 / 3 - 8 ≈ 158.3 points of text width, leaving 4
        // points of padding on each side.
        float cellWidth = CONTENT_WIDTH / Math.max(1, columns) - 2 * CELL_PAD;
        StaticLayout[] cells = new StaticLayout[columns];
        for (int i = 0; i < columns; i++) {
            // Columns beyond the row's length are drawn as blank cells.
            String cell = i < row.size() ? String.valueOf(row.get(i)) : "";
            cells[i] = textLayout(cell, header ? headerPaint : bodyPaint, cellWidth);
        }
        return cells;
    }

    public static float rowHeight(StaticLayout[] cells) {
        float h = 0;
        for (StaticLayout cell : cells) h = Math.max(h, cell.getHeight());
        // A row is as tall as its tallest cell plus top and bottom padding, so cells of 14 and 28
        // give 36.
        return h + 2 * CELL_PAD;
    }

    public void drawPage(Canvas canvas, PageSize page, int pageNumber, int pageCount) {
        canvas.drawColor(Color.WHITE);
        for (PageSize.Placed item : page.items) {
            Object content = item.content;
            if (content instanceof StaticLayout) {
                StaticLayout layout = (StaticLayout) content;
                // Only lines fromLine to toLine of a layout that may span pages belong to this
                // item. The canvas is shifted so that fromLine's top lands at item.top, and the
                // lines outside the slice are clipped away.
                float offset = layout.getLineTop(item.fromLine);
                canvas.save();
                canvas.translate(MARGIN, item.top - offset);
                canvas.clipRect(0, offset, CONTENT_WIDTH, layout.getLineTop(item.toLine));
                layout.draw(canvas);
                canvas.restore();
            } else if (content instanceof StaticLayout[]) {
                StaticLayout[] cells = (StaticLayout[]) content;
                // Dividing CONTENT_WIDTH by the cell count again gives the same column split that
                // rowLayouts used when measuring.
                float cellWidth = CONTENT_WIDTH / cells.length;
                for (int i = 0; i < cells.length; i++) {
                    canvas.save();
                    canvas.translate(MARGIN + cellWidth * i + CELL_PAD, item.top + CELL_PAD);
                    cells[i].draw(canvas);
                    canvas.restore();
                    // This draws each column's left border; the right edge and the top and bottom
                    // lines of the row follow after the loop.
                    canvas.drawLine(MARGIN + cellWidth * i, item.top, MARGIN + cellWidth * i, item.top + item.height, linePaint);
                }
                canvas.drawLine(MARGIN + CONTENT_WIDTH, item.top, MARGIN + CONTENT_WIDTH, item.top + item.height, linePaint);
                canvas.drawLine(MARGIN, item.top, MARGIN + CONTENT_WIDTH, item.top, linePaint);
                canvas.drawLine(MARGIN, item.top + item.height, MARGIN + CONTENT_WIDTH, item.top + item.height, linePaint);
            } else if (content instanceof ChartSpec) {
                // The chart fills the content width, starting at the item's top.
                ChartPainter.draw(canvas, (ChartSpec) content,
                        new RectF(MARGIN, item.top, MARGIN + CONTENT_WIDTH, item.top + item.height), 1f);
            } else if (content instanceof PdfImage) {
                android.graphics.Bitmap bitmap = ((PdfImage) content).bitmap;
                // The width is rebuilt from the placed height to keep the aspect. An uncapped
                // image comes out at CONTENT_WIDTH, while a capped one is narrower and stays
                // left-aligned.
                float width = item.height * bitmap.getWidth() / bitmap.getHeight();
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(MARGIN, item.top, MARGIN + width, item.top + item.height), null);
            }
        }
        // The footer paint copies bodyPaint, so changing its size and colour leaves the body text
        // as it was.
        TextPaint footer = new TextPaint(bodyPaint);
        footer.setTextSize(9f);
        footer.setColor(Color.parseColor("#8A8A8A"));
        String label = pageNumber + " / " + pageCount;
        // The page number is centred horizontally and sits halfway into the bottom margin, 24
        // points above the page edge.
        canvas.drawText(label, (page.width - footer.measureText(label)) / 2, page.height - MARGIN / 2, footer);
    }
}

/*
 * Groups several processors registered for one delimiter character and picks among them by run
 * length. add keeps them sorted by descending minimum length and rejects duplicate lengths.
 * drawSegment and compareItems both delegate to the first processor whose minimum is at most the
 * given length, falling back to the first, longest one. lineWidth reports the smallest registered
 * minimum.
 */
package unnamed;

import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterRun;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public final class DelimiterProcessorStack implements LineRenderer {
    public final char delimiter;
    public int minimumLength = 0;
    public final LinkedList processors = new LinkedList();

    public DelimiterProcessorStack(char delimiter) {
        this.delimiter = delimiter;
    }

    // Keeps processors ordered by descending minimum length
    public final void add(LineRenderer processor) {
        // Trace: with existing minimums [3, 1], adding 2 skips 3, then sees 1 < 2, steps back with
        // previous() and inserts before it, giving [3, 2, 1]; adding another 3 throws.
        int iLineWidth = processor.lineWidth();
        ListIterator listIterator = this.processors.listIterator();
        while (listIterator.hasNext()) {
            int iLineWidth2 = ((LineRenderer) listIterator.next()).lineWidth();
            if (iLineWidth > iLineWidth2) {
                listIterator.previous();
                listIterator.add(processor);
                return;
            } else if (iLineWidth == iLineWidth2) {
                throw new IllegalArgumentException("Cannot add two delimiter processors for char '" + this.delimiter
                        + "' and minimum length " + iLineWidth);
            }
        }
        // Reaching the end means the new length is below every existing one, so it becomes the
        // smallest minimum that lineWidth reports; inserts earlier in the list leave that minimum
        // unchanged.
        this.processors.add(processor);
        this.minimumLength = iLineWidth;
    }

    @Override
    public final void drawSegment(Text out, Text lineStart, int lineNumber) {
        Object obj;
        Iterator it = this.processors.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((LineRenderer) obj).lineWidth() <= lineNumber) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        LineRenderer lineRenderer = (LineRenderer) obj;
        if (lineRenderer != null) {
            lineRenderer.drawSegment(out, lineStart, lineNumber);
            return;
        }
        LineRenderer lineRenderer2 = (LineRenderer) this.processors.getFirst();
        lineRenderer2.drawSegment(out, lineStart, lineNumber);
    }

    @Override
    public final char glyphChar() {
        return this.delimiter;
    }

    @Override
    public final char glyphKind() {
        return this.delimiter;
    }

    @Override
    public final int lineWidth() {
        return this.minimumLength;
    }

    @Override
    public final int compareItems(DelimiterRun open, DelimiterRun close) {
        Object obj;
        // Only the opening run's length selects the processor; the closing run is passed through
        // unchanged.
        int i = open.length();
        Iterator it = this.processors.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((LineRenderer) obj).lineWidth() <= i) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        LineRenderer lineRenderer = (LineRenderer) obj;
        if (lineRenderer == null) {
            lineRenderer = (LineRenderer) this.processors.getFirst();
        }
        return lineRenderer.compareItems(open, close);
    }
}

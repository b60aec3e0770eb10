/*
 * Callback interface over commonmark Text nodes and DelimiterRuns, with glyph and line-width
 * queries.
 */
package unnamed;

import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterRun;

public interface LineRenderer {
    void drawSegment(Text from, Text to, int mode);

    char glyphChar();

    int lineWidth();

    int compareItems(DelimiterRun first, DelimiterRun second);

    char glyphKind();
}

package unnamed;

import java.util.List;

/**
 * One line that JustifiedTextView draws itself: its layout line, where it starts, its character
 * clusters (int[] {start, end} ranges), their widths and the gap put between them.
 */
public final class JustifiedLine {

    public final int lineIndex;
    public final float offsetX;
    public final List wordRanges;
    public final float[] widths;
    public final float spacing;

    public JustifiedLine(int lineIndex, float offsetX, List wordRanges, float[] widths, float spacing) {
        this.lineIndex = lineIndex;
        this.offsetX = offsetX;
        this.wordRanges = wordRanges;
        this.widths = widths;
        this.spacing = spacing;
    }
}

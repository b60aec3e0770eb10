/*
 * Immutable value record of measurements for a card's title and supporting text: character and
 * line counts, heights and fill ratios. equals and hashCode both cover all nine fields, so two
 * measurements are equal only when every field matches. isFilled reads usedRatio alone.
 */
package unnamed;

public final class CardMeasure {

    public final int titleChars;

    public final int supportChars;

    public final int charsPerLine;

    public final int titleLines;

    public final int supportLines;

    public final long textH;

    public final long blankH;

    public final float usedRatio;

    public final float blankRatio;

    public CardMeasure(int titleChars, int supportChars, int charsPerLine,
                       int titleLines, int supportLines,
                       long textH, long blankH, float usedRatio, float blankRatio) {
        this.titleChars = titleChars;
        this.supportChars = supportChars;
        this.charsPerLine = charsPerLine;
        this.titleLines = titleLines;
        this.supportLines = supportLines;
        this.textH = textH;
        this.blankH = blankH;
        this.usedRatio = usedRatio;
        this.blankRatio = blankRatio;
    }

    public final boolean isFilled() {
        // A usedRatio of 0.98 or above counts as filled; for example, 0.985 gives true and 0.97
        // gives false.
        return usedRatio >= 0.98f;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CardMeasure)) return false;
        CardMeasure that = (CardMeasure) other;
        if (this.titleChars != that.titleChars) return false;
        if (this.supportChars != that.supportChars) return false;
        if (this.charsPerLine != that.charsPerLine) return false;
        if (this.titleLines != that.titleLines) return false;
        if (this.supportLines != that.supportLines) return false;
        if (this.textH != that.textH) return false;
        if (this.blankH != that.blankH) return false;
        // Float.compare is used instead of != so that NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.usedRatio, that.usedRatio) != 0) return false;
        if (Float.compare(this.blankRatio, that.blankRatio) != 0) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds every field in declaration order with the multiplier 31, and Long.hashCode reduces
        // each 64-bit height to an int. Measurements that are equal under equals therefore always
        // hash alike.
        int h = titleChars;
        h = h * 31 + supportChars;
        h = h * 31 + charsPerLine;
        h = h * 31 + titleLines;
        h = h * 31 + supportLines;
        h = h * 31 + Long.hashCode(textH);
        h = h * 31 + Long.hashCode(blankH);
        h = h * 31 + Float.hashCode(usedRatio);
        h = h * 31 + Float.hashCode(blankRatio);
        return h;
    }

    @Override
    public final String toString() {
        return new StringBuilder()
                .append("CardMeasure(")
                .append("titleChars=").append(titleChars)
                .append(", supportChars=").append(supportChars)
                .append(", charsPerLine=").append(charsPerLine)
                .append(", titleLines=").append(titleLines)
                .append(", supportLines=").append(supportLines)
                .append(", textH=").append(textH)
                .append(", blankH=").append(blankH)
                .append(", usedRatio=").append(usedRatio)
                .append(", blankRatio=").append(blankRatio)
                .append(")")
                .toString();
    }
}

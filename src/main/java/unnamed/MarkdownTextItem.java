/*
 * Markdown block holding one non-null string; equality, hashing and printing all depend on that
 * string alone.
 */
package unnamed;

public final class MarkdownTextItem extends MarkdownBlock {
    public final String markdown;

    public MarkdownTextItem(String str) {
        // Throws NullPointerException for a null argument, so markdown is never null and hashCode
        // cannot fail on it.
        str.getClass();
        this.markdown = str;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MarkdownTextItem)) {
            return false;
        }
        MarkdownTextItem text = (MarkdownTextItem) o;
        if (!Log2.areEqual(this.markdown, text.markdown)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.markdown.hashCode();
    }

    @Override
    public final String toString() {
        // Text "# Title" prints as Text(markdown=# Title).
        return FormatUtils.concat("Text(markdown=", this.markdown, ")");
    }
}

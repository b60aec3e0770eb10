/*
 * Value record of a page number, a required title and an optional name, with field-wise equality,
 * hashing and a readable string. Text comparison goes through Logger2.safeEquals.
 */
package unnamed;

public final class FillMark {
	public final int page;
    public final String title;
    public final String name;

    public FillMark(int page, String title, String name) {
        this.page = page;
        // getClass rejects a null title with a NullPointerException at construction, while name
        // may stay null.
        title.getClass();
        this.title = title;
        this.name = name;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FillMark)) {
            return false;
        }
        if (page != ((FillMark) obj).page) {
            return false;
        }
        if (!Logger2.safeEquals(title, ((FillMark) obj).title)) {
            return false;
        }
        if (!Logger2.safeEquals(name, ((FillMark) obj).name)) {
            return false;
        }
        return true;
    }

    @Override
	public int hashCode() {
        // Objects.hashCode turns a null name into 0; page times 31 is folded with the title by
        // ValueUtils.hashString.
        return java.util.Objects.hashCode(name) + ValueUtils.hashString(page * 31, 31, title);
    }

    @Override
	public String toString() {
        // Prints all three fields, including a null name.
        return ValueUtils.appendTwo(StringBuilders.concatMixed("FillMark(page=", page, ", title=", title, ", name="), name, ")");
    }
}

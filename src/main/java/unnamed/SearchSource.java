/*
 * Value object pairing a title with a url, compared and hashed on both.
 */
package unnamed;

public final class SearchSource {
    public final String title;
    public final String url;

    public SearchSource(String str, String str2) {
        this.title = str;
        this.url = str2;
    }

    /**
     * Both fields must be non-null, here and in hashCode, because their methods are called
     * directly.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchSource)) {
            return false;
        }
        SearchSource searchSource = (SearchSource) other;
        return this.title.equals(searchSource.title) && this.url.equals(searchSource.url);
    }

    @Override
    public final int hashCode() {
        // Title hash times 31 plus url hash, using the same two fields that equals compares.
        return this.url.hashCode() + (this.title.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return ValueUtils.concat5("SearchSource(title=", this.title, ", url=", this.url, ")");
    }
}

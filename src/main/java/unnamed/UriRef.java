/*
 * Content request wrapping one Uri; equality, hash and text all follow that Uri.
 */
package unnamed;

import android.net.Uri;

public final class UriRef implements ContentRequest {
    public final Uri uri;

    public UriRef(Uri uri) {
        // A null Uri throws NullPointerException through getClass.
        uri.getClass();
        this.uri = uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UriRef)) {
            return false;
        }
        UriRef uriRef = (UriRef) obj;
        // Two refs are equal exactly when their Uris are equal, whatever instance holds them.
        return Logger2.areEqual(this.uri, uriRef.uri);
    }

    @Override
    public final int hashCode() {
        return this.uri.hashCode();
    }

    @Override
    public final String toString() {
        return "UriRef(uri=" + this.uri + ")";
    }
}

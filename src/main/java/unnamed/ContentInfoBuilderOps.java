package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Building a content item (AndroidX ContentInfoCompat.Builder's Compat impl).
 */
public interface ContentInfoBuilderOps {
    void setLinkUri2(Uri uri);

    void setFlags2(int flags);

    void setExtras(Bundle extras);

    ContentInfoValue build();
}

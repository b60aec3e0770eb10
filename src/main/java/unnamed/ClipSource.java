/*
 * Interface for a clip item exposing its content, description, primary and fallback URIs, and a
 * release call.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipSource {
    Object getContent();

    ClipDescription getDescription();

    Uri getFallbackUri();

    Uri getUri();

    void release();
}

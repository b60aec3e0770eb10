/*
 * Wraps a ContentInfoHolder and exposes the platform ContentInfo it builds, with toString
 * forwarded to the holder.
 */
package unnamed;

import android.view.ContentInfo;

import java.util.Objects;

public final class ContentInfoWrapper {
   public final ContentInfoHolder delegate;

   public ContentInfoWrapper(ContentInfoHolder delegate) {
      this.delegate = delegate;
   }

   public final ContentInfo getContentInfo() {
      ContentInfo info = this.delegate.toContentInfo();
      // A null from the holder raises NullPointerException here, so callers never receive null.
      Objects.requireNonNull(info);
      return info;
   }

   @Override
   public final String toString() {
      return this.delegate.toString();
   }
}

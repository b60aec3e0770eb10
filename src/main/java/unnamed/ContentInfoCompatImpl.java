/*
 * Wraps either a ContentInfo.Builder or a built ContentInfo in one object, and the type byte
 * records which one it holds. The clip constructor creates the builder form, where the setters and
 * build apply. build wraps its result in a new instance of the ContentInfo form, where the
 * getters, unwrap and toString apply. Each method casts wrapped to the form it expects, so calling
 * a method meant for the other form throws ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoCompatImpl implements ContentInfoAccessor, ContentInfoBuilderOps {
   // 0: wraps a ContentInfo.Builder, 1: wraps a ContentInfo
   public final byte type;
   public final Object wrapped;

   public ContentInfoCompatImpl(ClipData clip, int source) {
      this.type =  0;
      // The result is stored as a plain Object and cast again at each use.
      this.wrapped = ContentInfoBuilders.newBuilder(clip, source);
   }

   @Override
   public ClipData getClip2() {
      return ((ContentInfo)this.wrapped).getClip();
   }

   @Override
   public void setLinkUri2(Uri uri) {
      ((ContentInfo.Builder)this.wrapped).setLinkUri(uri);
   }

   @Override
   public ContentInfoValue build() {
      // Builds from the builder's current settings and wraps the result through the ContentInfo
      // constructor, which sets type 1.
      return new ContentInfoValue(new ContentInfoCompatImpl(((ContentInfo.Builder)this.wrapped).build()));
   }

   @Override
   public void setFlags2(int flags) {
      ((ContentInfo.Builder)this.wrapped).setFlags(flags);
   }

   @Override
   public int getFlags2() {
      return ((ContentInfo)this.wrapped).getFlags();
   }

   @Override
   public ContentInfo unwrap() {
      return (ContentInfo)this.wrapped;
   }

   @Override
   public int getSource2() {
      return ((ContentInfo)this.wrapped).getSource();
   }

   @Override
   public void setExtras(Bundle extras) {
      ((ContentInfo.Builder)this.wrapped).setExtras(extras);
   }

   @Override
   public String toString() {
      // Only the built form prints as ContentInfoCompat{...}; the builder form falls back to
      // Object's toString.
      switch (this.type) {
         case 1:
            StringBuilder builder = new StringBuilder();
            builder.append("ContentInfoCompat{");
            builder.append((ContentInfo)this.wrapped);
            builder.append("}");
            return builder.toString();
         default:
            return super.toString();
      }
   }

   public ContentInfoCompatImpl(ContentInfo contentInfo) {
      this.type = 1;
      // Calling getClass() on a null argument throws NullPointerException, so a null ContentInfo
      // is rejected here rather than at its first use.
      contentInfo.getClass();
      this.wrapped = contentInfo;
   }
}

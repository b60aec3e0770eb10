/*
 * Item layout params with one extra mutable layoutInfo slot. Every constructor only forwards to
 * the matching ItemLayoutParams constructor, so layoutInfo stays null until something assigns it.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ContainerLayoutParams extends ItemLayoutParams {
   public LayoutInfo layoutInfo;

   public ContainerLayoutParams(int width, int height) {
      super(width, height);
   }

   public ContainerLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ContainerLayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
   }

   public ContainerLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }
}

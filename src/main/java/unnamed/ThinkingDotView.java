package unnamed;

import android.content.Context;

/**
 * The main screen's thinking dot (the view ThinkingDot) under the name MainActivity creates it.
 */
public final class ThinkingDotView extends ThinkingDot {

    public ThinkingDotView(Context context) {
        super(context);
    }
}

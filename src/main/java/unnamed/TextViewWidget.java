package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text view the app's view inflater creates: AppCompat's, with tinting and the app theme. */
public class TextViewWidget extends AppCompatTextView {
    public TextViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The text field the app's view inflater creates: AppCompat's, with tinting and the app theme. */
public class EditTextWidget extends AppCompatEditText {
    public EditTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

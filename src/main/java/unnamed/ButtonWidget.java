package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The button the app's view inflater creates: AppCompat's, with tinting and the app theme. */
public class ButtonWidget extends AppCompatButton {
    public ButtonWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

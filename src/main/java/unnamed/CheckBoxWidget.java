package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** The check box the app's view inflater creates: AppCompat's, with tinting and the app theme. */
public class CheckBoxWidget extends AppCompatCheckBox {
    public CheckBoxWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

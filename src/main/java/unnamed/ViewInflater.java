/*
 * Creates views during layout inflation. Dedicated methods return the app's widget subclasses for
 * common tags, and createView builds any other view by reflection from a class name with an
 * optional package prefix. Resolved constructors are cached in a static map so each class is
 * looked up once.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaltetor.huibrain2.R;

import java.lang.reflect.Constructor;

public class ViewInflater {
    /**
     * Matches the two-argument View constructor (Context, AttributeSet) that layout inflation
     * calls.
     */
    public static final Class<?>[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};
    public static final AbstractArrayMap CONSTRUCTOR_CACHE = new AbstractArrayMap(0);
    public static final int[] ON_CLICK_ATTRS = {android.R.attr.onClick};
    public static final int[] ACCESSIBILITY_HEADING_ATTRS = {android.R.attr.accessibilityHeading};
    public static final int[] ACCESSIBILITY_PANE_TITLE_ATTRS = {android.R.attr.accessibilityPaneTitle};
    public static final int[] SCREEN_READER_FOCUSABLE_ATTRS = {android.R.attr.screenReaderFocusable};
    public static final String[] PACKAGE_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * Reused for every reflective construction made by this instance; slot 0 is overwritten with
     * the current context on each call.
     */
    public final Object[] constructorArgs = new Object[2];

    public TextViewWidget createTextView(Context context, AttributeSet attrs) {
        return new TextViewWidget(context, attrs);
    }

    public ButtonWidget createButton(Context context, AttributeSet attrs) {
        // Passes the buttonStyle theme attribute as the default style, so theme button styling
        // applies.
        return new ButtonWidget(context, attrs, R.attr.buttonStyle);
    }

    public EditTextWidget createEditText(Context context, AttributeSet attrs) {
        return new EditTextWidget(context, attrs);
    }

    public CheckBoxWidget createCheckBox(Context context, AttributeSet attrs) {
        return new CheckBoxWidget(context, attrs);
    }

    public AppCompatImageView createImageView(Context context, AttributeSet attrs) {
        return new AppCompatImageView(context, attrs);
    }

    public final View createView(Context context, String name, String prefix) {
        // The cache is keyed by the bare name, not prefix plus name. After createView(ctx,
        // "Button", "android.widget.") succeeds, a later call with "Button" reuses that
        // constructor whatever prefix it gives.
        Constructor constructor = (Constructor) CONSTRUCTOR_CACHE.get(name);
        try {
            if (constructor == null) {
                // Passing false loads the class without running its static initializers until the
                // constructor is used.
                Class<?> clazz = Class.forName(prefix != null ? prefix + name : name, false, context.getClassLoader());
                // asSubclass throws ClassCastException for a class that is not a View, and that is
                // caught below like any other failure.
                constructor = clazz.asSubclass(View.class).getConstructor(CONSTRUCTOR_SIGNATURE);
                CONSTRUCTOR_CACHE.put(name, constructor);
            }
            constructor.setAccessible(true);
            this.constructorArgs[0] = context;
            return (View) constructor.newInstance(this.constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}

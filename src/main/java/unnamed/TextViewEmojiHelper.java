/*
 * Adds or removes emoji handling on one TextView according to the enabled flag. setEnabled stores
 * the flag before calling updateTransformationMethod and applyFilters, because both read it.
 * Enabling appends one shared EmojiInputFilter and wraps the transformation method. Disabling
 * strips emoji filters and unwraps the transformation method.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class TextViewEmojiHelper extends EmojiHelperBase {

    public final TextView textView;
    public boolean enabled;
    public final EmojiInputFilter filter;

    public TextViewEmojiHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.filter = new EmojiInputFilter(textView);
    }

    @Override
    public final InputFilter[] applyFilters(InputFilter[] inputFilterArr) {
        int length;
        int i = 0;
        // The filter is matched by identity, so an array already holding this exact instance comes
        // back unchanged. Otherwise a copy one slot longer is made with the filter at the end.
        if (this.enabled) {
            length = inputFilterArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                if (inputFilterArr[i2] == this.filter) {
                    return inputFilterArr;
                }
            }
            InputFilter[] inputFilterArr2 = new InputFilter[inputFilterArr.length + 1];
            System.arraycopy(inputFilterArr, 0, inputFilterArr2, 0, length);
            inputFilterArr2[length] = this.filter;
            return inputFilterArr2;
        }
        // Records the index of every EmojiInputFilter, not only this helper's, then copies the
        // rest in order. For example, [A, E, B] becomes [A, B]; with no match the original array
        // is returned.
        SparseArray sparseArray = new SparseArray(1);
        int length2 = inputFilterArr.length;
        for (int i3 = 0; i3 < length2; i3++) {
            InputFilter inputFilter = inputFilterArr[i3];
            if (inputFilter instanceof EmojiInputFilter) {
                sparseArray.put(i3, inputFilter);
            }
        }
        if (sparseArray.size() == 0) {
            return inputFilterArr;
        }
        int length3 = inputFilterArr.length;
        InputFilter[] inputFilterArr3 = new InputFilter[length3 - sparseArray.size()];
        length = 0;
        while (i < length3) {
            if (sparseArray.indexOfKey(i) < 0) {
                inputFilterArr3[length] = inputFilterArr[i];
                length++;
            }
            i++;
        }
        return inputFilterArr3;
    }

    @Override
    public final void onAllCapsChanged(boolean z) {
        // Only switching all caps on triggers an update; switching it off leaves the
        // transformation as is.
        if (z) {
            updateTransformationMethod();
        }
    }

    @Override
    public final void setEnabled(boolean z) {
        this.enabled = z;
        updateTransformationMethod();
        TextView textView = this.textView;
        textView.setFilters(applyFilters(textView.getFilters()));
    }

    public final void updateTransformationMethod() {
        TextView textView = this.textView;
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        if (this.enabled) {
            // Password transformations stay unwrapped, and an existing wrapper is not wrapped
            // again.
            if (!(transformationMethod instanceof WrappedTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                TransformationMethod wrappedTransformationMethod = new WrappedTransformationMethod(transformationMethod);
                transformationMethod = wrappedTransformationMethod;
            }
        } else if (transformationMethod instanceof WrappedTransformationMethod) {
            // Removes one layer of wrapping by restoring the delegate.
            transformationMethod = ((WrappedTransformationMethod) transformationMethod).delegate;
        }
        textView.setTransformationMethod(transformationMethod);
    }
}

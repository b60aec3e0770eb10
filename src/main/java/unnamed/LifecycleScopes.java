/*
 * Thin static wrappers around Kotlin and androidx helpers. Five overloads and aliases return a
 * screen's lifecycleScope and one returns a view model's viewModelScope. clamp hands on to
 * coerceIn. The rest are self-contained: range turns an exclusive end into a last index,
 * appendElement chooses how one element is written into a StringBuilder, and writeInt and
 * writeLong store numbers big-endian into a caller's byte array.
 */
package unnamed;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Static helpers: the coroutine scopes of screens and view models (lifecycleScope,
 * viewModelScope), number clamping, index ranges, big-endian writes and joinToString's element
 * append.
 */
public final class LifecycleScopes {
    private LifecycleScopes() {
    }

    public static LifecycleCoroutineScope of(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static CoroutineScope of(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /**
     * Same result as of(owner); lifecycleScopeOf, scopeOf and getScope below are identical too.
     */
    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static LifecycleCoroutineScope lifecycleScopeOf(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static LifecycleCoroutineScope scopeOf(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static LifecycleCoroutineScope getScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static long clamp(long value, long min, long max) {
        return coerceIn(value, min, max);
    }

    public static long coerceIn(long value, long min, long max) {
        // An inverted range such as min 10, max 0 throws before any value is looked at.
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        // With range 0 to 10: -3 gives 0, 15 gives 10, and 7 stays 7.
        return value < min ? min : Math.min(value, max);
    }

    /** The indices from start up to, not including, end (Kotlin's until). */
    public static IndexRange range(int start, int end) {
        // range(0, 3) becomes IndexRange(0, 2), the last index being end minus one.
        return new IndexRange(start, end - 1);
    }

    /** Appends one element the way joinToString does. */
    public static <T> void appendElement(StringBuilder builder, T element, Function1<? super T, ? extends CharSequence> transform) {
        // A transform wins over every other case. Otherwise a null element goes through the
        // CharSequence branch, and StringBuilder appends it as the text "null".
        if (transform != null) {
            builder.append(transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            builder.append((CharSequence) element);
        } else if (element instanceof Character) {
            builder.append(((Character) element).charValue());
        } else {
            builder.append(element);
        }
    }

    public static void writeInt(byte[] target, int value, int offset) {
        // The most significant byte goes first, so 0x01020304 at offset 0 writes 1, 2, 3, 4. The
        // array needs four bytes from the offset, or the write throws
        // ArrayIndexOutOfBoundsException.
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }

    public static void writeLong(byte[] target, long value, int offset) {
        // The high 32 bits go first, filling eight bytes from the offset.
        writeInt(target, (int) (value >>> 32), offset);
        writeInt(target, (int) value, offset + 4);
    }
}

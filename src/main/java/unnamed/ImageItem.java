/*
 * An immutable, serializable pair with Kotlin-style getters and component1/component2 for
 * destructuring, plus value-based equals, hashCode and toString.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * A pair of two values read through the public fields first and second (the app's Pair).
 */
public final class ImageItem implements Serializable {
    /**
     * Serializing a pair succeeds only when both values are serializable themselves.
     */
    public final Object first;
    public final Object second;

    public ImageItem(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    public Object component1() {
        return first;
    }

    public Object component2() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImageItem)) return false;
        ImageItem that = (ImageItem) other;
        // Intrinsics.areEqual treats two nulls as equal, so (null, "a") equals another (null,
        // "a").
        return Intrinsics.areEqual(first, that.first) && Intrinsics.areEqual(second, that.second);
    }

    @Override
    public int hashCode() {
        // A null value hashes as 0; for a first hash of 1 and a second hash of 2 the result is
        // 1*31+2 = 33.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}

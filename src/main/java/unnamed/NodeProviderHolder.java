package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Holds the accessibility node whose action AccessibleClickableSpan performs.
 */
public final class NodeProviderHolder {
    public final AccessibilityNodeInfoCompat info;

    public NodeProviderHolder(AccessibilityNodeInfoCompat info) {
        this.info = info;
    }
}

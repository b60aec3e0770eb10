/*
 * Platform-backed insets: inset() returns a new wrapper around the shrunk platform insets with no
 * second argument, and setStableInsets drops whatever values it is given.
 */
package unnamed;

import android.view.WindowInsets;

public class RootInsetsImpl extends PlatformInsetsImpl {
	public RootInsetsImpl(InsetsWrapper wrapper, WindowInsets insets) {
		super(wrapper, insets);
	}

	@Override
	public InsetsWrapper inset(int left, int top, int right, int bottom) {
		return InsetsWrapper.fromPlatform(platformInsets.inset(left, top, right, bottom), null);
	}

	// 这一层不记录稳定区域的边距。
	@Override
	public void setStableInsets(InsetValues insets) {}
}

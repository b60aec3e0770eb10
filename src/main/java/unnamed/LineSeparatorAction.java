/*
 * Reads the platform line separator as a PrivilegedAction.
 */
package unnamed;

import java.security.PrivilegedAction;

public final class LineSeparatorAction implements PrivilegedAction {
	@Override
	public final Object run() {
		return System.getProperty("line.separator");
	}
}

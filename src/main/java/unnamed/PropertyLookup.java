/*
 * Resolves a property name in three steps and returns the first non-null value. The steps are a
 * privileged lookup in mode 1, the current thread's override map, and a privileged lookup in mode
 * 2. A missing name yields null, and getBooleanProperty maps the result to a boolean.
 */
package unnamed;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Map;

public abstract class PropertyLookup {

    /**
     * Per-thread map of property names to strings, read here only; while unset for a thread, its
     * step is skipped.
     */
    public static final ThreadLocal overrides = new ThreadLocal();

	public static String getProperty(String name) {
        // thread-local overrides are consulted between the two privileged lookups
        String result = (String) AccessController.doPrivileged(new PrivilegedProperty(name, (byte) 1));
        if (result != null) {
            return result;
        }

        Map localProps = (Map) overrides.get();
        if (localProps != null) {
            result = (String) localProps.get(name);
        }
        if (result != null) {
            return result;
        }

        // Also returns null when no step finds the name.
        result = (String) AccessController.doPrivileged(new PrivilegedProperty(name, (byte) 2));

        return result;
    }

    public static boolean getBooleanProperty(String name) {
        try {
            String value = getProperty(name);

            // equalsIgnoreCase is false for null, so a missing property reads as false and "TRUE"
            // reads as true.
            return "true".equalsIgnoreCase(value);
        } catch (AccessControlException e) { // an inaccessible property counts as false
        }
        return false;
    }
}

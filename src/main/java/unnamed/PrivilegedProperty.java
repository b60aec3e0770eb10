package unnamed;

import java.security.PrivilegedAction;
import java.security.Security;

/** Reads a security property (kind 1) or a system property (kind 2) with privileges. */
public final class PrivilegedProperty implements PrivilegedAction<Object> {
    public final String name;
    public final byte kind;

    public PrivilegedProperty(String name, byte kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Object run() {
        return kind == 1 ? Security.getProperty(name) : System.getProperty(name);
    }
}

/*
 * Value object for one series, holding a name, a values list, an axis kind and a right flag, and
 * compared and hashed by all four.
 */
package unnamed;

import java.util.ArrayList;

public final class SerRecord {
    public final String name;
    public final ArrayList values;
    public final AxisType kind;
    public final boolean right;

    public SerRecord(String name, ArrayList values, AxisType kind, boolean right) {
        // Only name is null-checked, though equals and hashCode also dereference values, and
        // hashCode dereferences kind.
        name.getClass();
        this.name = name;
        this.values = values;
        this.kind = kind;
        this.right = right;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof SerRecord) {
            SerRecord other = (SerRecord) obj;
            // kind is compared by reference with ==.
            if (Logger2.equal(name, other.name) && values.equals(other.values) && kind == other.kind && right == other.right) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = name.hashCode() * 31;
        int h1 = (values.hashCode() + h) * 31;
        // 1231 and 1237 are the hashes Boolean.hashCode gives for true and false, so the flag
        // contributes as a boxed Boolean would.
        return (kind.hashCode() + h1) * 31 + (right ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Ser(name=" + name + ", values=" + values + ", kind=" + kind + ", right=" + right + ")";
    }
}

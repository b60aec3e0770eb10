/*
 * Holds an XmlReaderConfig whose integer flags setProperty changes by property name. The config is
 * built with a fresh WorkConfiguration and an XmlBufferPool that has no handler.
 */
package unnamed;

import java.util.HashMap;

public final class PropertyHolder {
	public final XmlReaderConfig settings;

	public PropertyHolder() {
		Object defaults = XmlReaderConfig.featureDefaults;
		WorkConfiguration cfg = new WorkConfiguration();
		XmlBufferPool tracer = new XmlBufferPool();
		tracer.handler = null;
		settings = new XmlReaderConfig(cfg, 7957, 0, tracer);
	}

	/**
	 * Names found in neither featureDefaults nor namedFlags are rejected. A known name mapped to
	 * null or to a Boolean leaves the settings unchanged, and an integer mapping changes the flag
	 * bits.
	 */
	public final void setProperty(String name) {
		Boolean enabled = Boolean.FALSE;
		HashMap hashMap = XmlReaderConfig.featureDefaults;
		Object value = hashMap.get(name);
		if (value == null) {
			// A name that exists only in namedFlags passes this check and then falls through with
			// no change.
			if (!hashMap.containsKey(name) && (Integer) ParseFlags.namedFlags.get(name) == null) {
				Asn1Util.illegalArgument(ValueUtils.concat3("Unrecognized property '", name, "'"));
				return;
			}
		}
		else if (!(value instanceof Boolean)) {
			if (value instanceof Integer) {
				int flag = (Integer) value;
				boolean featureState = enabled;
				ParseFlags parseFlags = this.settings;
				int current = parseFlags.flags;
				if (featureState) {
					parseFlags.flags = current | flag;
				}
				else {
					// enabled is always FALSE, so this branch runs and clears the bit. Example:
					// flags 7 with flag 4 becomes 3.
					parseFlags.flags = (~flag) & current;
				}
				// The bit is marked as explicitly configured whether it was set or cleared.
				parseFlags.configured = flag | parseFlags.configured;
				return;
			}
			// Any other value type in the defaults map is treated as an internal error.
			ErrorThrower.illegalState("Internal error");
			return;
		}
	}
}

package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The capability table as loaded: the model bound to each usable capability, and the problems
 * found while reading it (each one a sentence for the log).
 */
public final class CapabilityConfig {

    public final Map<ModelType, ModelConfig> capabilities;

    public final List<String> problems;

    public CapabilityConfig(Map<ModelType, ModelConfig> capabilities, List<String> problems) {
        this.capabilities = capabilities;
        this.problems = problems;
    }
}

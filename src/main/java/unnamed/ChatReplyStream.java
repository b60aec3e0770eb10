package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phase of each streamed reply, by request id: "active" while it streams, "failed" once it
 * broke off.
 */
public final class ChatReplyStream {
    public final Map<String, String> phases = Collections.synchronizedMap(new LinkedHashMap<>());

    public void markActive(String requestId) {
        phases.put(requestId, "active");
    }

    public void markFailed(String requestId) {
        phases.put(requestId, "failed");
    }
}

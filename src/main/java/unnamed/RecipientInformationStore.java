package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The recipients of a CMS enveloped message, in message order, found by their RecipientId. */
public final class RecipientInformationStore {
    private final List<RecipientInformation> recipients;

    public RecipientInformationStore(List<RecipientInformation> recipients) {
        this.recipients = Collections.unmodifiableList(new ArrayList<>(recipients));
    }

    public List<RecipientInformation> getRecipients() {
        return recipients;
    }

    /** The first recipient with this id; null when there is none. */
    public RecipientInformation get(RecipientId id) {
        for (RecipientInformation recipient : recipients) {
            if (id.equals(recipient.recipientId)) {
                return recipient;
            }
        }
        return null;
    }

    public int size() {
        return recipients.size();
    }
}

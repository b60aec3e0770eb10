/*
 * A value holder for a status line and its active flag, equal and hashed by both fields.
 */
package unnamed;

import java.util.Objects;

/**
 * The line the thinking bar shows, and whether its dot is animated (work going on) or still.
 */
public final class StatusMessage {
    public final String text;
    public final boolean active;

    public StatusMessage(String text, boolean active) {
        this.text = text;
        this.active = active;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StatusMessage)) {
            return false;
        }
        StatusMessage that = (StatusMessage) other;
        return this.active == that.active && Objects.equals(this.text, that.text);
    }

    @Override
    public int hashCode() {
        // The text's hash times 31, plus 1 when active; a null text hashes as 0. For example,
        // equal text with different flags gives hashes one apart.
        return Objects.hashCode(this.text) * 31 + (this.active ? 1 : 0);
    }

    @Override
    public String toString() {
        return "StatusMessage(text=" + this.text + ", active=" + this.active + ")";
    }
}

/*
 * Immutable value holding a subject and a body, compared and hashed on both fields.
 */
package unnamed;

public final class EmailContent {
    public final String subject;
    public final String body;

    public EmailContent(String subject, String body) {
        this.subject = subject;
        this.body = body;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EmailContent)) return false;
        EmailContent other = (EmailContent) obj;
        // Calls equals on this object's own fields, so both must be non-null here; a null subject
        // or body throws.
        return subject.equals(other.subject) && body.equals(other.body);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * subject hash + body hash, so swapping the subject and body values
        // usually changes it.
        int result = subject.hashCode();
        return result * 31 + body.hashCode();
    }

    @Override
    public final String toString() {
        return "Letter(subject=" + subject + ", body=" + body + ")";
    }
}

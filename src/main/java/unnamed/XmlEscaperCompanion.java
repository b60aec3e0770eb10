package unnamed;

/** XmlEscaper's companion: the same escape as an instance call. */
public final class XmlEscaperCompanion {
    public String escape(String text) {
        return XmlEscaper.escape(text);
    }
}

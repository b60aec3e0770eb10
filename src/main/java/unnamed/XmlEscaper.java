/*
 * Escapes text by copying each character in one pass, swapping any of the five special ones for
 * its entity and keeping every other character as it is.
 */
package unnamed;

/** Escapes text for an XML text node or attribute value (the five predefined entities). */
public final class XmlEscaper {
    public static final XmlEscaperCompanion Companion = new XmlEscaperCompanion();

    private XmlEscaper() {
    }

    public static String escape(String text) {
        // Sixteen spare chars hold a few entities before the builder must grow; for example "a<b"
        // becomes "a&lt;b", six chars from three.
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}

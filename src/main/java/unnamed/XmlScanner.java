package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * The token scanner under an XmlEventReader: Android's pull parser, with the text of the current
 * token. The pull parser always delivers a text token whole, so incomplete stays false.
 */
public final class XmlScanner {
    public final XmlPullParser parser;
    public boolean incomplete;
    public final TextBuffer textBuffer = new TextBuffer();

    public XmlScanner(XmlPullParser parser) {
        this.parser = parser;
    }

    /** Reads the rest of a text token that was only partly scanned. */
    public void finishToken() {
        incomplete = false;
    }

    /** The text of the current token. */
    public static final class TextBuffer {
        String content = "";

        public String contentAsString() {
            return content;
        }
    }
}

/*
 * Translates each pull-parser token into its StAX event code. next() records that code in
 * eventType and copies the token's text into the shared scanner's text buffer. eventType is 7
 * until the first next() call. getName and getAttributeValue ask the parser directly, so they
 * describe whatever token the last next() reached. Parse failures leave as unchecked exceptions,
 * so callers need no checked-exception handling.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Steps through an XML document event by event with StAX's event codes (1 start element, 2 end
 * element, 3 processing instruction, 4 characters, 5 comment, 6 space, 7 start document, 8 end
 * document, 9 entity reference, 11 DTD, 12 CDATA).
 */
public final class XmlEventReader {
    public final XmlScanner scanner;
    public int eventType = 7;

    public XmlEventReader(XmlScanner scanner) {
        this.scanner = scanner;
    }

    public int next() {
        XmlPullParser parser = scanner.parser;
        try {
            int token = parser.nextToken();
            switch (token) {
                case XmlPullParser.START_TAG: eventType = 1; break;
                case XmlPullParser.END_TAG: eventType = 2; break;
                // Text made only of whitespace is reported as space (6), and any other text as
                // characters (4).
                case XmlPullParser.TEXT: eventType = parser.isWhitespace() ? 6 : 4; break;
                case XmlPullParser.IGNORABLE_WHITESPACE: eventType = 6; break;
                case XmlPullParser.CDSECT: eventType = 12; break;
                case XmlPullParser.COMMENT: eventType = 5; break;
                case XmlPullParser.ENTITY_REF: eventType = 9; break;
                case XmlPullParser.DOCDECL: eventType = 11; break;
                case XmlPullParser.PROCESSING_INSTRUCTION: eventType = 3; break;
                case XmlPullParser.END_DOCUMENT: eventType = 8; break;
                // Tokens with no case here, such as the parser's start-document token, fall back
                // to 7.
                default: eventType = 7; break;
            }
            String text = parser.getText();
            // A token without text, such as an end tag, is stored as "" so the buffer never holds
            // null.
            scanner.textBuffer.content = text == null ? "" : text;
            return eventType;
        } catch (XmlPullParserException e) {
            // The parser's message is kept and its exception attached as the cause, then rethrown
            // unchecked with kind 0; I/O failures go out as IoWrapException instead.
            ToolException failure = new ToolException(e.getMessage());
            failure.initCause(e);
            throw new WrappedException(failure, (byte) 0);
        } catch (IOException e) {
            throw new IoWrapException(e);
        }
    }

    /** The local name of the current element. */
    public String getName() {
        return scanner.parser.getName();
    }

    public String getAttributeValue(String namespace, String name) {
        return scanner.parser.getAttributeValue(namespace, name);
    }
}

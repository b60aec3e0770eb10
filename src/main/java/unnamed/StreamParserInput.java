/*
 * Pairs reader settings with an input stream and turns the stream into an XmlScanner backed by
 * Android's pull parser.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/** The start of reading an XML stream: the reader settings, the input and its character buffer. */
public final class StreamParserInput {
    public final XmlReaderConfig config;
    public final InputStream input;
    public final char[] buffer = new char[4000];

    public StreamParserInput(XmlReaderConfig config, InputStream input) {
        this.config = config;
        this.input = input;
    }

    public XmlScanner createScanner() throws IOException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            // A null encoding lets the parser work out the encoding from the stream. A setup
            // failure is rethrown as an IOException, so callers handle a single exception type.
            parser.setInput(input, null);
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        return new XmlScanner(parser);
    }
}

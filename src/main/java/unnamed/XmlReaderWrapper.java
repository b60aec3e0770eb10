/*
 * Wraps an XML event reader over an InputStream with helpers that check the current tag, read
 * attributes, skip ahead and gather text. Checked exceptions are rethrown unchanged without being
 * declared, by way of rethrow. The constructor copies the holder's reader settings into a new
 * config, builds the scanner, and always releases the config's buffer. close closes only the
 * underlying stream.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

public final class XmlReaderWrapper
        implements Closeable {

    public final XmlEventReader parser;
    public final InputStream input;

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to the inferred type lets the throw pass the compiler unchecked. The
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
        // the branch end.
        throw (T) throwable;
    }

    public final String lookupAttribute(String string) {
        return this.parser.getAttributeValue(null, string);
    }

    public final String requireAttribute(String string) {
        try {
            String value = this.lookupAttribute(string);
            // The ToolException for a missing attribute goes through the catch and rethrow
            // unchanged.
            if (value == null) {
                throw new ToolException("missing required attribute ".concat(string));
            }
            return value;
        } catch (Throwable throwable) {
            throw XmlReaderWrapper.rethrow(throwable);
        }
    }

    @Override
    public final void close() {
        try {
            this.input.close();
        } catch (Throwable throwable) {
            throw XmlReaderWrapper.rethrow(throwable);
        }
    }

    /**
     * Advances at least once before testing the predicate. It returns true as soon as the
     * predicate holds after an advance, and false once the current event type is 8, which is
     * checked before each advance.
     */
    public final boolean skipUntil(BooleanSupplier booleanSupplier) {
        do {
            XmlEventReader xmlEventReader = this.parser;
            if (xmlEventReader.eventType == 8) {
                return false;
            }
            xmlEventReader.next();
        } while (!booleanSupplier.getAsBoolean());
        return true;
    }

    /**
     * depth starts at 1 for the element that is already open: nested start tags raise it and end
     * tags lower it. The method returns on an end tag named string once depth reaches 0, or when
     * event 8 is reached. For <a>x<b>y</b>z</a> read from the start of a, depth goes 2 at b and
     * back to 1, then to 0 at </a>, and the result is "xyz".
     */
    public final String readText(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        int depth = 1;
        while (true) {
            XmlEventReader xmlEventReader = this.parser;
            if (xmlEventReader.eventType != 8) {
                int event = xmlEventReader.next();
                if (event == 12 || event == 4 || event == 6) {
                    // 0x1A70 has bits 4, 5, 6, 9, 11 and 12 set, so the current event type must be
                    // one of those.
                    if ((1 << xmlEventReader.eventType & 0x1A70) == 0) {
                        throw new IllegalStateException("Not a textual event (" + AppUtils.eventTypeName(xmlEventReader.eventType) + ")");
                    }
                    String text;
                    try {
                        if (false) {
                            throw (ToolException) null;
                        }
                        XmlScanner scanner = xmlEventReader.scanner;
                        // A token the scanner left unfinished is completed first, so the text
                        // buffer holds all of it.
                        if (scanner.incomplete) {
                            scanner.finishToken();
                        }
                        text = scanner.textBuffer.contentAsString();
                    } catch (ToolException toolException) {
                        throw new WrappedException(toolException, (byte) 5);
                    }
                    stringBuilder.append(text);
                    continue;
                }
                if (event == 1) {
                    if ("".equals(xmlEventReader.getName())) {
                        this.readText(xmlEventReader.getName());
                        continue;
                    }
                    depth++;
                    continue;
                }
                if (event != 2) {
                    continue;
                }
                depth--;
                if (!string.equals(xmlEventReader.getName()) || depth != 0) {
                    continue;
                }
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Both tag checks inspect the current event without advancing: type 2 with a matching name for
     * an end tag, type 1 for a start tag.
     */
    public final boolean isEndTag(String string) {
        XmlEventReader xmlEventReader = this.parser;
        return xmlEventReader.eventType == 2 && string.equals(xmlEventReader.getName());
    }

    public final boolean isStartTag(String string) {
        XmlEventReader xmlEventReader = this.parser;
        return xmlEventReader.eventType == 1 && string.equals(xmlEventReader.getName());
    }

    public XmlReaderWrapper(PropertyHolder holder, InputStream inputStream) {
        try {
            this.input = inputStream;
            XmlReaderConfig settings = holder.settings;
            // A fresh config copied from the holder's settings gives this parser its own settings
            // object.
            XmlReaderConfig xmlReaderConfig = new XmlReaderConfig(settings.flags, settings.coalescing, settings.namespaceAware, settings.validating);
            StreamParserInput parserInput = new StreamParserInput(xmlReaderConfig, inputStream);
            char[] cArray = parserInput.buffer;
            XmlScanner scanner;
            try {
                if (false) {
                    throw (IOException) null;
                }
                scanner = parserInput.createScanner();
            } catch (IOException iOException) {
                throw new IoWrapException(iOException);
            } finally {
                // Runs whether or not scanner creation succeeds; an IOException is wrapped in
                // IoWrapException first.
                xmlReaderConfig.releaseBuffer(cArray);
            }
            this.parser = new XmlEventReader(scanner);
        } catch (Throwable throwable) {
            throw XmlReaderWrapper.rethrow(throwable);
        }
    }
}

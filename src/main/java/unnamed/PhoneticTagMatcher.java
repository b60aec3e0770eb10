/*
 * Tests the current position of the PhoneticContext's XML reader, with the mode byte choosing
 * which tags count.
 */
package unnamed;

import java.util.function.BooleanSupplier;

public final class PhoneticTagMatcher implements BooleanSupplier {
    public final byte mode;
    public final PhoneticContext source;

    public PhoneticTagMatcher(final PhoneticContext source, final byte mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final boolean getAsBoolean() {
        final byte mode = this.mode;
        final PhoneticContext source = this.source;
        switch (mode) {
            case 0: {
                final XmlReaderWrapper reader = source.reader;
                // Mode 0 is true on a start tag t or rPh, or on an end tag si.
                return reader.isStartTag("t") || reader.isStartTag("rPh") || reader.isEndTag("si");
            }
            default: {
                // Every other mode is true only on the end tag rPh.
                return source.reader.isEndTag("rPh");
            }
        }
    }
}

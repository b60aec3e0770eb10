package unnamed;

/** The reading position of a shared-strings table: the XML reader its tag tests look at. */
public final class PhoneticContext {
    public final XmlReaderWrapper reader;

    public PhoneticContext(XmlReaderWrapper reader) {
        this.reader = reader;
    }
}

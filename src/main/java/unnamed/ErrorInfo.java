package unnamed;

/** Where in an XML document a reading error happened (StAX's Location). */
public interface ErrorInfo {
    int getLineNumber();

    int getColumnNumber();
}

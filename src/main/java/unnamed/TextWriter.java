package unnamed;

/**
 * Parses the inline content of a finished Markdown block into child nodes of that block
 * (commonmark's InlineParser); block parsers hand their text to it in TextBuilderBase.writeTo.
 */
public interface TextWriter {
    void write(String text, CountedContent block);
}

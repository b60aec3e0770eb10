package unnamed;

/** One block of a parsed Markdown text: a run of text (MarkdownTextItem) or a table (Table). */
public abstract class MarkdownBlock {
}

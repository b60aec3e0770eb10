package unnamed

/*
 * The kinds of line MarkdownSpanner tells apart (Quote is the quote line).
 */

/** A ``` line that opens or closes a code block. */
object CodeFence

/** A line inside a code block, kept as written. */
class CodeBlock(@JvmField val text: String)

/** A line of three or more -, * or _. */
object HorizontalRule

/** A heading line: its level (the count of #) and text. */
class Heading(@JvmField val level: Int, @JvmField val text: String)

/** A bullet-list line ("- ", "* ", "+ "). */
class MarkdownBullet(@JvmField val text: String)

/** A numbered-list line: its number with the dot or 、, and text. */
class Ordered(@JvmField val number: String, @JvmField val text: String)

/** Any other line. */
class Paragraph(@JvmField val text: String)

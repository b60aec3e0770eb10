/*
 * Turns Markdown text into Android spans, line by line. renderMarkdown classifies each line into a
 * node: fence, code line, rule, heading, quote, bullet, ordered item or paragraph. It then appends
 * the text with block spans, ending each line with a newline. Heading, quote, bullet, ordered and
 * paragraph text first passes through renderInline, which applies monospace and bold spans. The
 * only state carried between lines is the inCodeBlock flag that fences toggle.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Renders a subset of Markdown into spannable text.
 */
public abstract class MarkdownSpanner {

    public static final Regex boldPattern = MarkdownPatterns.BOLD_PATTERN;
    public static final Regex codePattern = MarkdownPatterns.INLINE_CODE_PATTERN;
    /**
     * Despite its name, this holds the link pattern, and renderInline calls escape with it on
     * every input.
     */
    public static final Regex escapePattern = MarkdownPatterns.LINK_PATTERN;

    /**
     * Shared paint used only to measure ordered-list prefixes; 15f is the text size assumed for
     * that indent.
     */
    public static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    static {
        textPaint.setTextSize(15f);
    }

    public static final int codeBackgroundColor = Color.parseColor("#F2F4F7");
    public static final int quoteColor = Color.parseColor("#C3CCD6");

    public static SpannableStringBuilder renderInline(String input) {
        List matches;
        List match;
        RegexMatchResult matchResult;
        RegexMatchResult item;

        // Matching and replacing then run on the escaped text, not the raw input.
        var safe = escapePattern.escape(input, new TraceFilter((byte) 8));
        var result = new SpannableStringBuilder(safe);

        // inline code, last match first so earlier offsets stay valid
        Collection found = SequencesKt.toList(Regex.findAll(codePattern, safe));
        // Matches are reversed so that shortening a later match leaves the offsets of earlier ones
        // unchanged; lists of zero or one are only copied.
        if (found.size() <= 1) {
            matches = CollectionsKt.toList(found);
        } else {
            matches = CollectionsKt.toMutableList(found);
            Collections.reverse(matches);
        }
        for (var i = 0; i < matches.size(); ++i) {
            matchResult = (RegexMatchResult) matches.get(i);
            var value = (String) matchResult.getGroupValues().get(1);
            // The whole match, delimiters included, becomes its first group; for example, range
            // 2..4 holding `x` becomes x, spanned 2..3.
            result.replace(matchResult.getRange().first, matchResult.getRange().last + 1, value);
            result.setSpan(
                new TypefaceSpan("monospace"),
                matchResult.getRange().first,
                matchResult.getRange().first + ((String) matchResult.getGroupValues().get(1)).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        // Bold matching runs on the code-stripped text, so its offsets line up with the builder as
        // it now stands.
        safe = result.toString();

        // bold, last match first as well
        found = SequencesKt.toList(Regex.findAll(boldPattern, safe));
        if (found.size() <= 1) {
            match = CollectionsKt.toList(found);
        } else {
            match = CollectionsKt.toMutableList(found);
            Collections.reverse(match);
        }
        for (var i = 0; i < match.size(); ++i) {
            item = (RegexMatchResult) match.get(i);
            // Same pattern as the code pass: delimiters are dropped and the bold span covers only
            // the inner group's length.
            result.replace(item.getRange().first, item.getRange().last + 1, (String) item.getGroupValues().get(1));

            result.setSpan(
                new StyleSpan(Typeface.BOLD),
                item.getRange().first,
                item.getRange().first + ((String) item.getGroupValues().get(1)).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

    public static SpannableStringBuilder renderMarkdown(String markdown) {
        Object node;
        var sb = new SpannableStringBuilder();
        var inCodeBlock = false;
        RegexMatchResult match;
        int start;
        for (var line : StringUtils.lines(markdown)) {
            // Classification works on the trimmed line, but a code line keeps the raw line so its
            // indentation survives.
            var text = StringUtils.trim(line).toString();
            // A fence is recognised even inside a code block, which is how the block closes.
            if (StringChecks.startsWith(StringUtils.trimStart(text).toString(), "```", false)) {
                node = CodeFence.INSTANCE;
            } else if (inCodeBlock) {
                node = new CodeBlock(line);
            } else if (MarkdownPatterns.RULE_PATTERN.matches(StringUtils.trimEnd(text).toString())) {
                node = HorizontalRule.INSTANCE;
            } else {
                match = MarkdownPatterns.HEADING_PATTERN.find(0, StringUtils.trimStart(text).toString());
                if (match != null) {
                    node = new Heading(((String) match.getGroupValues().get(1)).length(), (String) match.getGroupValues().get(2));
                } else {
                    match = MarkdownPatterns.QUOTE_PATTERN.find(0, StringUtils.trimStart(text).toString());
                    if (match != null) {
                        node = new Quote((String) match.getGroupValues().get(1));
                    } else {
                        match = MarkdownPatterns.BULLET_PATTERN.find(0, StringUtils.trimStart(text).toString());
                        if (match != null) {
                            node = new MarkdownBullet((String) match.getGroupValues().get(1));
                        } else {
                            match = MarkdownPatterns.ORDERED_PATTERN.find(0, StringUtils.trimStart(text).toString());
                            if (match != null) {
                                node = new Ordered((String) match.getGroupValues().get(1), (String) match.getGroupValues().get(2));
                            } else {
                                node = new Paragraph(text);
                            }
                        }
                    }
                }
            }

            if (node.equals(CodeFence.INSTANCE)) {
                // Fence lines only toggle the flag and emit no text.
                inCodeBlock = !inCodeBlock;
                continue;
            }

            if (node instanceof CodeBlock) {
                var code = ((CodeBlock)node).text;
                start = sb.length();
                sb.append(code).append("\n");
                var end = sb.length();
                // The monospace and background spans both include the trailing newline.
                sb.setSpan(new TypefaceSpan("monospace"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new BackgroundColorSpan(codeBackgroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (node.equals(HorizontalRule.INSTANCE)) {
                start = sb.length();
                // A rule is sixteen em dashes drawn at 0.9 of the size.
                sb.append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014").append("\n");
                var end = sb.length();
                sb.setSpan(new RelativeSizeSpan(0.9f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (node instanceof Heading) {
                var content = renderInline(((Heading)node).text);
                // A separating newline comes before the heading, and start is taken after it so
                // the blank line gets no style.
                sb.append("\n");
                start = sb.length();
                sb.append(content).append("\n");
                var end = sb.length();
                sb.setSpan(new StyleSpan(1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                var level = ((Heading)node).level;
                // Levels 1 to 3 scale to 1.45, 1.28 and 1.15, and any deeper level to 1.05; for
                // example, ## gives 1.28.
                var scale = level == 1 ? 1.45f :
                    level == 2 ? 1.28f :
                    level == 3 ? 1.15f : 1.05f;
                sb.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (node instanceof Quote) {
                var content = renderInline(((Quote)node).text);
                start = sb.length();
                sb.append(content).append("\n");
                var end = sb.length();
                sb.setSpan(new QuoteSpan(quoteColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (node instanceof MarkdownBullet) {
                // The first line starts at margin 0 and wrapped lines are indented 22 pixels, past
                // the bullet.
                var content = new SpannableStringBuilder("●  ").append(renderInline(((MarkdownBullet)node).text));
                start = sb.length();
                sb.append(content).append("\n");
                var end = sb.length();
                sb.setSpan(new LeadingMarginSpan.Standard(0, 22), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (node instanceof Ordered) {
                var prefix = ((Ordered)node).number + " ";

                // The number prefix passes through inline rendering together with the item text.
                var renderText = renderInline(prefix + ((Ordered)node).text);
                start = sb.length();
                sb.append(renderText).append("\n");
                var end = sb.length();

                // wrapped lines are indented by the width of the number prefix
                final var splitExpr = ValueUtils.concatStrings(((Ordered)node).number, " ");
                // A prefix measuring 20.4 pixels at size 15 rounds to an indent of 20.
                var indent = Math.round(textPaint.measureText(splitExpr));

                sb.setSpan(new LeadingMarginSpan.Standard(0, indent), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (node instanceof Paragraph) {
                var content = renderInline(((Paragraph)node).text);
                start = sb.length();
                // Paragraphs get inline spans only, with no block span.
                sb.append(content).append("\n");
            } else {
                // Any other node type stops the render, which then returns null after
                // Logger.report.
                Logger.report();
                return null;
            }
        }
        return sb;
    }
}

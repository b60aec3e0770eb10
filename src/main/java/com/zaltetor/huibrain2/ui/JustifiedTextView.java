/*
 * Justifies wrapped left-to-right lines of a TextView by spreading each line's spare width evenly
 * between its characters, on Android versions below 35; from 35 the platform justification mode is
 * set and drawing is left to the superclass. onDraw collects the visible lines that qualify and
 * clips them out so the default drawing renders every other line. It then draws each qualifying
 * line one character cluster at a time with measurePaint, which applySpanStyles restyles for each
 * cluster. When no line qualifies, the default drawing runs alone.
 */
package com.zaltetor.huibrain2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.widget.AppCompatTextView;
import unnamed.JustifiedLine;

public final class JustifiedTextView extends AppCompatTextView {
    /**
     * Scratch paint reused for every cluster; applySpanStyles overwrites it before each measure
     * and draw, so its state is only valid right after that call.
     */
    public final TextPaint measurePaint;
    public final Rect clipBounds;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.measurePaint = new TextPaint();
        this.clipBounds = new Rect();
        if (Build.VERSION.SDK_INT >= 35) {
            setJustificationMode(2);
        }
    }

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    /**
     * Resets measurePaint from the view's paint, current text colour and drawable state, then
     * applies each CharacterStyle covering charIndex, and measure-affecting spans to measurement
     * too. This way a cluster is measured and drawn with its own size, typeface and colour.
     */
    public final void applySpanStyles(int charIndex, CharSequence displayText) {
        TextPaint paint = getPaint();
        TextPaint stylePaint = this.measurePaint;
        stylePaint.set(paint);
        stylePaint.setColor(getCurrentTextColor());
        stylePaint.drawableState = getDrawableState();
        if (displayText instanceof Spanned) {
            for (CharacterStyle characterStyle : ((Spanned) displayText).getSpans(charIndex, charIndex + 1, CharacterStyle.class)) {
                if (characterStyle instanceof MetricAffectingSpan) {
                    ((MetricAffectingSpan) characterStyle).updateMeasureState(stylePaint);
                }
                characterStyle.updateDrawState(stylePaint);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        if (Build.VERSION.SDK_INT >= 35) {
            super.onDraw(canvas);
            return;
        }
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            super.onDraw(canvas);
            return;
        }
        float leftPadding = getTotalPaddingLeft();
        float topPadding = getTotalPaddingTop();
        Rect clipBounds = this.clipBounds;
        // Lines outside the current clip are skipped below, so only visible lines are measured.
        canvas.getClipBounds(clipBounds);
        List<JustifiedLine> justifiedLines = new ArrayList<>();
        int lineCount = layout.getLineCount();
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            float lineTop = layout.getLineTop(lineIndex) + topPadding;
            float lineBottom = layout.getLineBottom(lineIndex) + topPadding;
            if (!(lineBottom < clipBounds.top) && !(lineTop > clipBounds.bottom)) {
                CharSequence text = layout.getText();
                int lineStart = layout.getLineStart(lineIndex);
                int lineEnd = layout.getLineEnd(lineIndex);
                JustifiedLine justifiedLine = null;
                // Only wrapped left-to-right lines are justified; the last line and lines ending a paragraph are not.
                if (lineIndex != layout.getLineCount() - 1
                        && (lineEnd <= 0 || lineEnd > text.length() || text.charAt(lineEnd - 1) != '\n')
                        && layout.getParagraphDirection(lineIndex) == 1) {
                    int visibleEnd = layout.getLineVisibleEnd(lineIndex);
                    // Fewer than two visible characters leave no gap to widen; the visible end
                    // also leaves out trailing whitespace.
                    if (visibleEnd - lineStart >= 2) {
                        boolean hasSpecialSpans = false;
                        if (text instanceof Spanned) {
                            Spanned spanned = (Spanned) text;
                            boolean hasClickable = (spanned.getSpans(lineStart, visibleEnd, ClickableSpan.class).length == 0) ? false : true;
                            boolean hasReplacement = (spanned.getSpans(lineStart, visibleEnd, ReplacementSpan.class).length == 0) ? false : true;
                            boolean hasBgColor = (spanned.getSpans(lineStart, visibleEnd, BackgroundColorSpan.class).length == 0) ? false : true;
                            boolean hasLineBg = (spanned.getSpans(lineStart, visibleEnd, LineBackgroundSpan.class).length == 0) ? false : true;
                            // Lines with clickable, replacement or background spans are left to
                            // the default drawing.
                            hasSpecialSpans = (hasClickable || hasReplacement || hasBgColor || hasLineBg) ? true : false;
                        }
                        if (!hasSpecialSpans) {
                            String lineText = text.subSequence(lineStart, visibleEnd).toString();
                            // Despite the name, wordRanges holds character-cluster boundaries as
                            // absolute text offsets, so spacing goes between every user-perceived
                            // character, not just between words.
                            BreakIterator boundary = BreakIterator.getCharacterInstance();
                            boundary.setText(lineText);
                            List wordRanges = new ArrayList();
                            int start = boundary.first();
                            for (int end = boundary.next(); end != -1; end = boundary.next()) {
                                ((List) wordRanges).add(new int[]{lineStart + start, lineStart + end});
                                start = end;
                            }
                            // A line made of one cluster, such as a single emoji spanning two
                            // chars, has no gap to share space into.
                            if (wordRanges.size() >= 2) {
                                float[] widths = new float[wordRanges.size()];
                                float contentWidth = 0.0f;
                                int idx = 0;
                                for (Object next : wordRanges) {
                                    next.getClass();
                                    int[] range = (int[]) next;
                                    applySpanStyles(range[0], text);
                                    // Each cluster is measured with its own span styling so the
                                    // sum matches the width the final drawing occupies.
                                    widths[idx] = this.measurePaint.measureText(text, range[0], range[1]);
                                    contentWidth += widths[idx];
                                    idx++;
                                }
                                float startX = Math.max(layout.getLineLeft(lineIndex), layout.getParagraphLeft(lineIndex));
                                float endX = layout.getParagraphRight(lineIndex);
                                // Example: a paragraph from 0 to 300 with 11 clusters totalling
                                // 280 leaves 20 spare, giving a spacing of 2 for each of the 10
                                // gaps.
                                float extraSpace = (endX - startX) - contentWidth;
                                if (!(extraSpace <= 0.0f)) {
                                    float spacing = extraSpace / (wordRanges.size() - 1);
                                    // Lines that would need more than one text size of gap, for
                                    // example spacing 50 with text size 40, stay with the default
                                    // drawing.
                                    if (!(spacing > getTextSize())) {
                                        justifiedLine = new JustifiedLine(lineIndex, startX, wordRanges, widths, spacing);
                                    }
                                }
                            }
                        }
                    }
                }
                if (justifiedLine != null) {
                    ((List) justifiedLines).add(justifiedLine);
                }
            }
        }
        if (justifiedLines.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Let the default drawing skip the justified lines, which are drawn character by character below.
        canvas.save();
        float viewWidth = getWidth();
        for (Iterator<JustifiedLine> iterator = justifiedLines.iterator(); iterator.hasNext(); ) {
            JustifiedLine justifiedLine = iterator.next();
            int index = justifiedLine.lineIndex;
            // The rectangle is in view coordinates: the line's justified start and its top and
            // bottom plus padding, extended to the view's right edge.
            RectF excludeRect = new RectF(justifiedLine.offsetX + leftPadding, layout.getLineTop(index) + topPadding, viewWidth, layout.getLineBottom(index) + topPadding);
            // clipOutRect exists from API 26; older versions get the same exclusion through a
            // DIFFERENCE clip.
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipOutRect(excludeRect);
            } else {
                canvas.clipRect(excludeRect, Region.Op.DIFFERENCE);
            }
        }
        super.onDraw(canvas);
        // Restoring removes the exclusions before the manual drawing, which must land inside those
        // areas.
        canvas.restore();
        for (Iterator<JustifiedLine> anIterator = justifiedLines.iterator(); anIterator.hasNext(); ) {
            JustifiedLine justifiedLine = anIterator.next();
            CharSequence text = layout.getText();
            float drawX = leftPadding + justifiedLine.offsetX;
            // Uses the layout's own baseline plus padding, so justified lines stay vertically
            // aligned with the lines drawn by default.
            float baseline = layout.getLineBaseline(justifiedLine.lineIndex) + topPadding;
            List wordRanges = justifiedLine.wordRanges;
            for (int idx2 = 0; idx2 < wordRanges.size(); idx2++) {
                Object next2 = wordRanges.get(idx2);
                next2.getClass();
                int[] range2 = (int[]) next2;
                text.getClass();
                // Restyling for each cluster keeps colour and size spans; it is the same paint
                // state that produced the stored width.
                applySpanStyles(range2[0], text);
                canvas.drawText(text, range2[0], range2[1], drawX, baseline, this.measurePaint);
                // Advancing by the measured width plus the shared gap puts the last cluster's
                // right edge on the paragraph's right edge.
                drawX += justifiedLine.widths[idx2] + justifiedLine.spacing;
            }
        }
    }
}

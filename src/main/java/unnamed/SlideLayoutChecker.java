package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import org.commonmark.internal.util.LinkScanner;
import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ranges.IntRange;

/**
 * Static helpers of several parts: the recognition hint and page lists of fed documents, saving
 * a picture to the gallery, text that shrinks to fit, vector path data, commonmark's link
 * scanning, GF(2) polynomial arithmetic, theme colours and coroutine interception.
 */
public final class SlideLayoutChecker {
    private static final String HINT_OPEN = "〔识别提示：";
    private static final String HINT_CLOSE = "〕";

    private SlideLayoutChecker() {
    }

    /**
     * The recognition hint the vision model puts on a line of its own at the very start of its
     * answer ("〔识别提示：……〕" when a picture was blurred, cut off or too complex), or null.
     */
    public static String extractRecognitionHint(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (!trimmed.startsWith(HINT_OPEN)) {
            return null;
        }
        int close = trimmed.indexOf(HINT_CLOSE);
        if (close < 0) {
            return null;
        }
        String hint = trimmed.substring(HINT_OPEN.length(), close).trim();
        return hint.isEmpty() ? null : hint;
    }

    /** The numbers of a JSON array such as the stored missing pages ("[3,5]"); empty when absent or unreadable. */
    public static List<Integer> parseIntJsonArray(String json) {
        if (json == null || json.trim().isEmpty()) {
            return Collections.emptyList();
        }
        try {
            JSONArray array = new JSONArray(json);
            List<Integer> values = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getInt(i));
            }
            return values;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /** Page numbers for the user: "第3、5、8页" for unit "页". */
    public static String formatPageList(String unit, List pages) {
        StringBuilder sb = new StringBuilder("第");
        for (int i = 0; i < pages.size(); i++) {
            if (i > 0) {
                sb.append('、');
            }
            sb.append(pages.get(i));
        }
        return sb.append(unit).toString();
    }

    /**
     * Copies the picture file into the gallery (Pictures/小慧) and reports whether it got there.
     */
    public static boolean saveImageFile(Activity activity, File file) {
        String name = file.getName();
        String mimeType = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver resolver = activity.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/小慧");
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                    if (out == null) {
                        resolver.delete(uri, null, null);
                        return false;
                    }
                    kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
                } catch (Exception e) {
                    resolver.delete(uri, null, null);
                    throw e;
                }
                return true;
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "小慧");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            File target = new File(dir, name);
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
            } catch (Exception e) {
                target.delete();
                throw e;
            }
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            return true;
        } catch (Exception e) {
            AppLog.error("SaveImage", "存图失败：" + e.getClass().getSimpleName());
            return false;
        }
    }

    /** Sets the text, letting it shrink (down to 10 sp) instead of wrapping past its box. */
    public static void setAutoSizedText(TextView view, String text) {
        view.setText(text);
        int maxSp = Math.max(11, Math.round(view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, 10, maxSp, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    /** A deep copy of vector path data (androidx PathParser.deepCopyNodes). */
    public static PathDataNode[] copyPathData(PathDataNode[] source) {
        if (source == null) {
            return null;
        }
        PathDataNode[] copy = new PathDataNode[source.length];
        for (int i = 0; i < source.length; i++) {
            PathDataNode node = new PathDataNode();
            node.type = source[i].type;
            node.params = source[i].params.clone();
            copy[i] = node;
        }
        return copy;
    }

    /** Whether two path data have the same commands with the same parameter counts (PathParser.canMorph). */
    public static boolean haveSamePathCommands(PathDataNode[] a, PathDataNode[] b) {
        if (a == null || b == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i].type != b[i].type || a[i].params.length != b[i].params.length) {
                return false;
            }
        }
        return true;
    }

    /** The end of a link label's content starting at {@code start}, or -1 (commonmark LinkScanner). */
    public static int findBracketEnd(int start, CharSequence line) {
        return LinkScanner.scanLinkLabelContent(line, start);
    }

    /** The end of a link destination starting at {@code start}, or -1. */
    public static int findLinkEnd(int start, CharSequence line) {
        return LinkScanner.scanLinkDestination(line, start);
    }

    /** The end of a link title's content up to the unescaped closing delimiter, or -1. */
    public static int indexOfUnescaped(CharSequence line, int start, char delimiter) {
        return LinkScanner.scanLinkTitleContent(line, start, delimiter);
    }

    /** The index of the highest set bit of a GF(2) polynomial, -1 for zero. */
    public static int highestBitIndex(int polynomial) {
        return 31 - Integer.numberOfLeadingZeros(polynomial);
    }

    /** The remainder of GF(2) polynomial division. */
    public static int polynomialRemainder(int dividend, int divisor) {
        if (divisor == 0) {
            throw new ArithmeticException("Division by zero polynomial");
        }
        int result = dividend;
        int divisorDegree = highestBitIndex(divisor);
        while (highestBitIndex(result) >= divisorDegree) {
            result ^= divisor << (highestBitIndex(result) - divisorDegree);
        }
        return result;
    }

    /** The colour a theme attribute resolves to in the view's context; fails when the theme lacks it. */
    public static int getThemeColorOrThrow(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException(view.getClass().getCanonicalName()
                    + " requires a value for the " + view.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }

    /**
     * The charts a PPT outline uses: each [图表:…] mark of the source in order, resolved among the
     * candidate charts the way the PPT builder fills chart slots (PptOutlineParser.resolveImageIndices:
     * the same title, then a title containing the name or contained in it, then the next chart
     * not used yet). groups, the candidates of each source, take no part: a slide takes any chart.
     */
    public static List<ChartUse> findChartsForPpt(String source, List<ChartSpec> charts, List<IntRange> groups) {
        ArrayList names = new ArrayList();
        Matcher matcher = MarkdownPatterns.CHART_PATTERN.nativePattern.matcher(source);
        while (matcher.find()) {
            names.add(matcher.group(1).trim());
        }
        List<ChartUse> uses = new ArrayList<>(names.size());
        for (Object item : PptOutlineParser.resolveImageIndices(charts.size(), names, charts)) {
            ImageItem resolved = (ImageItem) item;
            uses.add(new ChartUse((String) resolved.first, (Integer) resolved.second));
        }
        return uses;
    }

    /** The continuation wrapped by its dispatcher (kotlin.coroutines.intrinsics.intercepted). */
    public static Continuation getIntercepted(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}

/*
 * Gathers the app's static helpers. A JSON chart parser turns a chart description into a
 * ChartParseResult, with optional strict checks. Other groups handle little-endian and zlib byte
 * I/O, coroutine resumption and thread-context plumbing, the memory-management dialog views, CMS
 * recipient parsing, animator XML inflation and PBKDF2 password hashing. Chart data flows from
 * parseChartSpec through parseChartType into one of parseCategorySeries, parseItemSeries or
 * parseScatterSeries, and each reports problems as a result object rather than an exception.
 * dispatchResume brackets an inline resume with updateThreadContext and restoreThreadContext, and
 * the noThreadElements marker means there is nothing to undo. The only mutable static state is
 * memoryDialog and memoryCallback, which showMemoryDialog replaces on every call.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.GradientDrawable;
import android.hardware.biometrics.BiometricPrompt;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.SystemClock;
import android.security.identity.IdentityCredential;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.core.content.res.TypedArrayUtils;
import androidx.core.graphics.PathParser;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.data.MemoryRepository;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The class is abstract because of the two abstract activity-result methods at the end. All
 * members before createResult are static and need no instance.
 */
public abstract class AppUtils {
    /**
     * Holds the dialog last shown by showMemoryDialog, so the next call can dismiss it before
     * building a new one. That method replaces it and never clears it.
     */
    public static AlertDialog memoryDialog;
    /**
     * Shared zero-length array, so callers that need no continuations do not allocate one.
     */
    public static final Continuation[] EMPTY_CONTINUATIONS = new Continuation[0];
    /**
     * The marker symbols here are sentinels compared by reference, so each must stay one shared
     * instance. The string is only a label.
     */
    public static final MarkerSymbol noDecision = new MarkerSymbol("NO_DECISION", (byte) 1);
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final MarkerSymbol undefined = new MarkerSymbol("UNDEFINED", (byte) 1);
    public static final MarkerSymbol reusableClaimed = new MarkerSymbol("REUSABLE_CLAIMED", (byte) 1);
    public static final MarkerSymbol conditionFalse = new MarkerSymbol("CONDITION_FALSE", (byte) 1);
    /**
     * Action used by the memory dialog. showMemoryDialog overwrites it with the caller's action on
     * every call, so it always belongs to the most recent dialog.
     */
    public static Action memoryCallback = new DefaultClickCallback((byte) 6);
    public static final MarkerSymbol nullSymbol = new MarkerSymbol("NULL", (byte) 1);
    public static final MarkerSymbol uninitialized = new MarkerSymbol("UNINITIALIZED", (byte) 1);
    public static final byte[] VERSION_015 = {48, 49, 53, 0};
    public static final byte[] VERSION_010 = {48, 49, 48, 0};
    public static final byte[] VERSION_009 = {48, 48, 57, 0};
    public static final byte[] VERSION_005 = {48, 48, 53, 0};
    public static final byte[] VERSION_001 = {48, 48, 49, 0};
    public static final byte[] METADATA_VERSION_001 = {48, 48, 49, 0};
    public static final byte[] METADATA_VERSION_002 = {48, 48, 50, 0};
    /**
     * Returned by updateThreadContext when the context has no thread-local elements.
     * restoreThreadContext and dispatchResume test for it by identity to skip restoring.
     */
    public static final MarkerSymbol noValue = new MarkerSymbol("NO_VALUE", (byte) 1);
    public static final MarkerSymbol noThreadElements = new MarkerSymbol("NO_THREAD_ELEMENTS", (byte) 1);

    /**
     * Maps a free-form chart type name to a ChartType, or to null when the name is not recognised.
     * parseChartSpec treats null as a parse error.
     */
    public static ChartType parseChartType(String name) {
        // Trims and lower-cases with Locale.ROOT, so "  Bar " and "BAR" both match "bar" whatever
        // the device locale is. Non-Latin aliases are unaffected by lower-casing.
        String key = StringUtils.trim(name).toString().toLowerCase(Locale.ROOT);
        switch (key) {
            // "bubble" and its two non-Latin aliases break out of the switch instead of returning,
            // and land on the BUBBLE return after it. Every other known key returns inside the
            // switch.
            case "bubble":
                break;
            case "column":
                return ChartType.COLUMN;
            // Several synonyms share one type. "bar_vertical" and "column" give COLUMN,
            // "bar_horizontal" and "bar" give BAR, "doughnut" and "donut" give DONUT, and
            // "combined" and "combo" give COMBO.
            case "bar_vertical":
                return ChartType.COLUMN;
            case "funnel":
                return ChartType.FUNNEL;
            case "bar_horizontal":
                return ChartType.BAR;
            case "combined":
                return ChartType.COMBO;
            case "waterfall":
                return ChartType.WATERFALL;
            case "\u997c":
                return ChartType.PIE;
            case "bar":
                return ChartType.BAR;
            case "pie":
                return ChartType.PIE;
            case "\u6298\u7ebf":
                return ChartType.LINE;
            case "\u6563\u70b9":
                return ChartType.SCATTER;
            case "\u6761\u5f62":
                return ChartType.BAR;
            case "\u67f1\u72b6":
                return ChartType.COLUMN;
            case "\u6c14\u6ce1":
                break;
            case "\u6f0f\u6597":
                return ChartType.FUNNEL;
            case "\u7011\u5e03":
                return ChartType.WATERFALL;
            case "\u73af\u5f62":
                return ChartType.DONUT;
            case "\u7ec4\u5408":
                return ChartType.COMBO;
            case "\u9762\u79ef":
                return ChartType.AREA;
            case "\u96f7\u8fbe":
                return ChartType.RADAR;
            case "\u997c\u56fe":
                return ChartType.PIE;
            case "area":
                return ChartType.AREA;
            case "line":
                return ChartType.LINE;
            case "\u6298\u7ebf\u56fe":
                return ChartType.LINE;
            case "\u6563\u70b9\u56fe":
                return ChartType.SCATTER;
            case "\u6761\u5f62\u56fe":
                return ChartType.BAR;
            case "\u67f1\u72b6\u56fe":
                return ChartType.COLUMN;
            case "\u6c14\u6ce1\u56fe":
                break;
            case "\u6f0f\u6597\u56fe":
                return ChartType.FUNNEL;
            case "\u7011\u5e03\u56fe":
                return ChartType.WATERFALL;
            case "\u73af\u5f62\u56fe":
                return ChartType.DONUT;
            case "\u7ec4\u5408\u56fe":
                return ChartType.COMBO;
            case "\u9762\u79ef\u56fe":
                return ChartType.AREA;
            case "\u96f7\u8fbe\u56fe":
                return ChartType.RADAR;
            case "combo":
                return ChartType.COMBO;
            case "donut":
                return ChartType.DONUT;
            case "radar":
                return ChartType.RADAR;
            case "doughnut":
                return ChartType.DONUT;
            case "scatter":
                return ChartType.SCATTER;
            // Unknown names give null. This includes the empty string that optString yields when
            // "type" is absent.
            default:
                return null;
        }
        return ChartType.BUBBLE;
    }

    /**
     * True only for exactly six characters, each in '0' to '9'; the upper bound works because ':'
     * directly follows '9'. For example, "012345" passes, "12345a" fails at 'a' and "1234567"
     * fails on length. A null argument throws.
     */
    public static boolean isSixDigitCode(String text) {
        if (text.length() == 6) {
            for (int i = 0; i < text.length(); i++) {
                char charAt = text.charAt(i);
                if ('0' > charAt || charAt >= ':') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Parses a JSON chart description into a ChartParseResult. Any Exception from the JSON reading
     * or from the shape parsers is logged with its class name and message, and
     * ChartParseError.INSTANCE is returned. strict is passed down to enable the size and value
     * limits.
     */
    public static ChartParseResult parseChartSpec(String json, boolean strict) {
        ChartParseError error = ChartParseError.INSTANCE;
        Throwable failure;
        // The labeled block lets both try blocks record failure and jump to the shared logging
        // tail at the end.
        parse: {
            JSONObject object;
            ChartType type;
            String title;
            String unit;
            JSONArray series;
            String unitRight;
            String unitX;
            boolean noUnitX;
            try {
                object = new JSONObject(json);
                // optString returns an empty string for absent keys. So a missing title or unit
                // becomes "", and a missing type becomes "", which parseChartType turns into null.
                String typeText = object.optString("type");
                type = parseChartType(typeText);
                String titleText = object.optString("title");
                title = StringUtils.trim(titleText).toString();
                String unitText = object.optString("unit");
                unit = StringUtils.trim(unitText).toString();
                series = object.optJSONArray("series");
                String unitRightText = object.optString("unitRight");
                unitRight = StringUtils.trim(unitRightText).toString();
                String unitXText = object.optString("unitX");
                unitX = StringUtils.trim(unitXText).toString();
                // Blankness of unitX is computed once here, because it matters only for the
                // warning below and for scatter and bubble charts.
                noUnitX = StringUtils.isBlank(unitX);
            } catch (Exception e) {
                failure = e;
                break parse;
            }
            ChartType bubble = ChartType.BUBBLE;
            ChartType scatter = ChartType.SCATTER;
            try {
                // Both unit warnings only log and never stop parsing. They run before the
                // null-type check, so an unknown type with stray units logs the warnings and then
                // still fails.
                if (!noUnitX && type != scatter && type != bubble) {
                    LogUtils.warn("ChartSpec", "\u975e\u6563\u70b9\uff0f\u6c14\u6ce1\u7ed9\u4e86 unitX\uff0c\u5df2\u5ffd\u7565");
                }
                if (!StringUtils.isBlank(unitRight) && type != ChartType.COMBO) {
                    LogUtils.warn("ChartSpec", "\u975e\u7ec4\u5408\u56fe\u7ed9\u4e86 unitRight\uff0c\u5df2\u5ffd\u7565");
                }
                // An unrecognised type fails here and never reaches a shape parser.
                if (type == null) {
                    return error;
                }
                // Scatter and bubble charts always use point series. Any other type uses category
                // series when "series" is a non-empty array, and otherwise falls back to the flat
                // "items" list.
                if (type != scatter && type != bubble) {
                    if (series != null && series.length() > 0) {
                        return parseCategorySeries(object, type, title, unit, unitRight, series, strict);
                    }
                    return parseItemSeries(object, type, title, unit, strict);
                }
                return parseScatterSeries(type, title, unit, unitX, series, strict);
            } catch (Exception e) {
                failure = e;
            }
        }
        LogUtils.warn("ChartSpec",
                "\u56fe\u8868\u89c4\u683c\u8bfb\u4e0d\u51fa\u6765\uff1a" + failure.getClass().getSimpleName() + " / "
                + failure.getMessage());
        return error;
    }

    /**
     * Reads exactly length bytes, looping because InputStream.read may return fewer than
     * requested. For example, length 8 filled by reads of 5 and then 3 takes two passes. If the
     * stream ends first, it reports through Logger.error and returns null, so callers must expect
     * null.
     */
    public static byte[] readBytes(InputStream stream, int length) throws IOException {
        // A length of 0 skips the loop and returns an empty array without touching the stream.
        byte[] buffer = new byte[length];
        int read;
        for (int offset = 0; offset < length; offset += read) {
            read = stream.read(buffer, offset, length - offset);
            if (read < 0) {
                Logger.error(MessageUtils.appendInt(length, "Not enough bytes to read: "));
                return null;
            }
        }
        return buffer;
    }

    /**
     * Inflates a zlib stream of exactly compressedSize input bytes into a new array of
     * uncompressedSize bytes. It throws IllegalStateException if the stream ends early, the data
     * is malformed, the byte counts disagree or the inflater has not reached the end of the
     * compressed data.
     */
    public static byte[] readCompressed(FileInputStream stream, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        byte[] result;
        try {
            result = new byte[uncompressedSize];
            // Input is read in chunks of up to 2048 bytes. Each chunk goes to setInput, followed
            // by one inflate call that writes at the current output offset.
            byte[] input = new byte[2048];
            int totalRead = 0;
            int totalInflated = 0;
            // The loop ends when the inflater finishes, when it asks for a preset dictionary (none
            // is ever supplied) or once compressedSize input bytes have been counted.
            while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
                int read = stream.read(input);
                if (read < 0) {
                    String message = "Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + compressedSize + " bytes";
                    throw new IllegalStateException(message);
                }
                inflater.setInput(input, 0, read);
                // remaining keeps inflate from writing past the preallocated array. If the data
                // would expand beyond uncompressedSize, the inflater cannot finish, and the
                // finished() check below throws.
                int remaining = uncompressedSize - totalInflated;
                try {
                    totalInflated += inflater.inflate(result, totalInflated, remaining);
                    // totalRead advances only after a successful inflate. A DataFormatException is
                    // rethrown as IllegalStateException carrying the same message.
                    totalRead += read;
                } catch (DataFormatException e) {
                    String message = e.getMessage();
                    throw new IllegalStateException(message);
                }
            }
            // The counts are compared only after the loop. So data that finishes inflating before
            // all compressedSize bytes are consumed still fails this check.
            if (totalRead != compressedSize) {
                String message = "Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalRead;
                throw new IllegalStateException(message);
            }
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
        } finally {
            // end() releases the inflater's native memory on every path, including each exception
            // above.
            inflater.end();
        }
        return result;
    }

    /**
     * Builds a category chart: "categories" names the slots, and each "series" entry supplies one
     * value per slot. Failures return ChartParseError, Mismatch, ChartTooLarge, RadarAxes or
     * ChartPieTooMany. Success returns OkResult with zero skipped items.
     */
    public static ChartParseResult parseCategorySeries(JSONObject object, ChartType type, String title, String unit,
            String unitRight, JSONArray series, boolean strict) {
        // A missing categories array skips all the work and reaches the ChartParseError return at
        // the end.
        JSONArray categoriesJson = object.optJSONArray("categories");
        if (categoriesJson != null) {
            IndexRange categoryRange = LifecycleScopes.range(0, categoriesJson.length());
            ArrayList categories = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(categoryRange));
            Iterator categoryIterator = categoryRange.iterator();
            while (true) {
                IndexIterator rangeIterator = (IndexIterator) categoryIterator;
                if (!rangeIterator.hasNext) {
                    break;
                }
                String category = categoriesJson.optString(rangeIterator.nextInt());
                categories.add(StringUtils.trim(category).toString());
            }
            // The category list must be non-empty, and no trimmed name may be empty. Either
            // failure leaves the invalid block and returns ChartParseError.
            invalid: {
                if (!categories.isEmpty()) {
                    blankCheck: {
                        if (!categories.isEmpty()) {
                            int size = categories.size();
                            int index = 0;
                            Object category;
                            // Scans the names until a zero-length one ends the loop, which fails
                            // via break invalid, or until the index runs out, which continues via
                            // break blankCheck. For example, ["A", "", "C"] stops at index 1 and
                            // fails.
                            do {
                                if (index >= size) {
                                    break blankCheck;
                                }
                                category = categories.get(index);
                                index++;
                            } while (((String) category).length() != 0);
                            break invalid;
                        }
                    }
                    // Strict limits are checked before any series is read: more than 40 categories
                    // or more than 8 series gives ChartTooLarge.
                    if (strict && (categories.size() > 40 || series.length() > 8)) {
                        return ChartTooLarge.INSTANCE;
                    }
                    ArrayList seriesList = new ArrayList<>();
                    int seriesCount = series.length();
                    int seriesIndex = 0;
                    // Each pass reads one series. Once all are read, the first branch validates
                    // the set and builds the result. A plain break or break readSeries anywhere in
                    // the loop ends in ChartParseError.
                    readSeries: while (true) {
                        if (seriesIndex >= seriesCount) {
                            // An empty series list fails.
                            if (seriesList.isEmpty()) {
                                break;
                            }
                            int size = seriesList.size();
                            int index = 0;
                            // Looks for the first series that holds at least one real number.
                            // Empty and all-NaN series are passed over with continue checkSeries.
                            // If none qualifies, the loop ends and the break after it returns
                            // ChartParseError. The body runs for the first qualifying series only,
                            // and every path in it returns or breaks.
                            checkSeries: while (index < size) {
                                Object entry = seriesList.get(index);
                                index++;
                                List values = ((ChartSeries) entry).values;
                                if (values.isEmpty()) {
                                    continue;
                                }
                                Iterator valueIterator = values.iterator();
                                do {
                                    if (!valueIterator.hasNext()) {
                                        continue checkSeries;
                                    }
                                } while (Double.isNaN(((Number) valueIterator.next()).doubleValue()));
                                // "stacked", "stack" and one non-Latin alias give STACKED.
                                // "percent", "percentage" and two non-Latin aliases give PERCENT.
                                // Anything else gives GROUPED, including an absent mode.
                                String modeText = object.optString("mode");
                                String mode = StringUtils.trim(modeText).toString().toLowerCase(Locale.ROOT);
                                int modeHash = mode.hashCode();
                                GroupMode percent = GroupMode.PERCENT;
                                GroupMode grouped = GroupMode.GROUPED;
                                GroupMode stackMode;
                                resolved: {
                                    stacked: {
                                        // The switch compares hash codes, and each case re-checks
                                        // with equals. A different string with a colliding hash
                                        // therefore falls through to GROUPED.
                                        switch (modeHash) {
                                            case -1897640665:
                                                if (!mode.equals("stacked")) {
                                                    break;
                                                }
                                                break stacked;
                                            case -1397886170:
                                                if (!mode.equals("\u767e\u5206\u6bd4\u5806\u53e0")) {
                                                    break;
                                                }
                                                stackMode = percent;
                                                break resolved;
                                            case -921832806:
                                                if (!mode.equals("percentage")) {
                                                    break;
                                                }
                                                stackMode = percent;
                                                break resolved;
                                            case -678927291:
                                                if (!mode.equals("percent")) {
                                                    break;
                                                }
                                                stackMode = percent;
                                                break resolved;
                                            case 720026:
                                                if (!mode.equals("\u5806\u53e0")) {
                                                    break;
                                                }
                                                break stacked;
                                            case 29829516:
                                                if (!mode.equals("\u767e\u5206\u6bd4")) {
                                                    break;
                                                }
                                                stackMode = percent;
                                                break resolved;
                                            case 109757064:
                                                if (!mode.equals("stack")) {
                                                    break;
                                                }
                                                break stacked;
                                            default:
                                                break;
                                        }
                                        stackMode = grouped;
                                        break resolved;
                                    }
                                    stackMode = GroupMode.STACKED;
                                }
                                // AREA charts reject percentage stacking. This break leaves
                                // checkSeries, and the method returns ChartParseError.
                                if (type == ChartType.AREA && stackMode == percent) {
                                    break;
                                }
                                ChartType combo = ChartType.COMBO;
                                // COMBO charts cannot stack. A non-grouped mode is logged and
                                // downgraded to GROUPED instead of failing.
                                if (type == combo && stackMode != grouped) {
                                    LogUtils.warn("ChartSpec",
                                            "\u7ec4\u5408\u56fe\u7ed9\u4e86 " + stackMode
                                            + "\uff0c\u5df2\u5f53\u4f5c\u5206\u7ec4\u5904\u7406");
                                    stackMode = grouped;
                                }
                                int seriesSize = seriesList.size();
                                ChartType bar = ChartType.BAR;
                                // A single non-combo series is flattened into one DataPoint per
                                // category, the same shape as an item chart. Its result has no
                                // stack mode, categories or series list, and unitRight is dropped.
                                // For example, categories ["Q1","Q2"] with values [3, 5] give
                                // points Q1=3 and Q2=5.
                                if (seriesSize == 1 && type != combo) {
                                    ChartSeries onlySeries = (ChartSeries) seriesList.get(0);
                                    IndexRange indices = CollectionUtils2.indices(categories);
                                    ArrayList points = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(indices));
                                    Iterator indexIterator = indices.iterator();
                                    while (true) {
                                        IndexIterator rangeIterator = (IndexIterator) indexIterator;
                                        if (!rangeIterator.hasNext) {
                                            break;
                                        }
                                        int position = rangeIterator.nextInt();
                                        points.add(new DataPoint((String) categories.get(position),
                                                ((Number) onlySeries.values.get(position)).doubleValue(), false));
                                    }
                                    if (points.isEmpty()) {
                                        break;
                                    }
                                    int pointCount = points.size();
                                    int pointIndex = 0;
                                    // Looks for a non-NaN point. The series is already known to
                                    // contain one, so the return is reached unless the strict BAR
                                    // check fails.
                                    while (pointIndex < pointCount) {
                                        Object point = points.get(pointIndex);
                                        pointIndex++;
                                        if (!Double.isNaN(((DataPoint) point).value)) {
                                            negativeCheck: {
                                                // Strict BAR charts reject negative values. Finding
                                                // one breaks out of the point loop, and the break
                                                // after it leaves checkSeries, giving
                                                // ChartParseError.
                                                if (strict && type == bar && !points.isEmpty()) {
                                                    int checkCount = points.size();
                                                    int checkIndex = 0;
                                                    Object checked;
                                                    do {
                                                        if (checkIndex >= checkCount) {
                                                            break negativeCheck;
                                                        }
                                                        checked = points.get(checkIndex);
                                                        checkIndex++;
                                                    } while (!(((DataPoint) checked).value < 0.0));
                                                    break;
                                                }
                                            }
                                            return new OkResult(
                                                    new ChartSpec(type, title, points, unit, null, null, null, null, null, 496),
                                                    0);
                                        }
                                    }
                                    break;
                                }
                                // Strict checks for multi-series and combo charts. Each failure
                                // either returns a specific result or breaks checkSeries, which
                                // ends in ChartParseError.
                                if (strict) {
                                    // FUNNEL and WATERFALL are accepted only as a single series or
                                    // an item list, so reaching this point with either type fails.
                                    if (type == ChartType.FUNNEL || type == ChartType.WATERFALL) {
                                        break;
                                    }
                                    // RADAR needs 3 to 12 categories; otherwise RadarAxes reports
                                    // the actual count. It also rejects any NaN or negative value
                                    // in any series.
                                    if (type == ChartType.RADAR) {
                                        if (categories.size() < 3 || categories.size() > 12) {
                                            return new RadarAxes(categories.size());
                                        }
                                        if (!seriesList.isEmpty()) {
                                            int checkCount = seriesList.size();
                                            int checkIndex = 0;
                                            while (checkIndex < checkCount) {
                                                Object checked = seriesList.get(checkIndex);
                                                checkIndex++;
                                                List checkedValues = ((ChartSeries) checked).values;
                                                if (checkedValues.isEmpty()) {
                                                    continue;
                                                }
                                                Iterator checkedIterator = checkedValues.iterator();
                                                while (checkedIterator.hasNext()) {
                                                    double value = ((Number) checkedIterator.next()).doubleValue();
                                                    if (Double.isNaN(value) || value < 0.0) {
                                                        break checkSeries;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    ChartType donut = ChartType.DONUT;
                                    ChartType pie = ChartType.PIE;
                                    // PIE and DONUT accept at most 4 series, and ChartPieTooMany
                                    // carries the actual count. They also reject a NaN value in
                                    // any series.
                                    if ((type == pie || type == donut) && seriesList.size() > 4) {
                                        return new ChartPieTooMany(seriesList.size());
                                    }
                                    if ((type == pie || type == donut) && !seriesList.isEmpty()) {
                                        int checkCount = seriesList.size();
                                        int checkIndex = 0;
                                        pieNanCheck: while (checkIndex < checkCount) {
                                            Object checked = seriesList.get(checkIndex);
                                            checkIndex++;
                                            List checkedValues = ((ChartSeries) checked).values;
                                            if (checkedValues.isEmpty()) {
                                                continue;
                                            }
                                            Iterator checkedIterator = checkedValues.iterator();
                                            do {
                                                if (!checkedIterator.hasNext()) {
                                                    continue pieNanCheck;
                                                }
                                            } while (!Double.isNaN(((Number) checkedIterator.next()).doubleValue()));
                                            break checkSeries;
                                        }
                                    }
                                    // Negatives are rejected for BAR in every mode, but for COLUMN
                                    // only when it is stacked or percent. A grouped COLUMN chart
                                    // keeps its negatives.
                                    if (((type == ChartType.COLUMN || type == bar) && stackMode != grouped || type == bar)
                                            && !seriesList.isEmpty()) {
                                        int checkCount = seriesList.size();
                                        int checkIndex = 0;
                                        negativeSeriesCheck: while (checkIndex < checkCount) {
                                            Object checked = seriesList.get(checkIndex);
                                            checkIndex++;
                                            List checkedValues = ((ChartSeries) checked).values;
                                            if (checkedValues.isEmpty()) {
                                                continue;
                                            }
                                            Iterator checkedIterator = checkedValues.iterator();
                                            do {
                                                if (!checkedIterator.hasNext()) {
                                                    continue negativeSeriesCheck;
                                                }
                                            } while (!(((Number) checkedIterator.next()).doubleValue() < 0.0));
                                            break checkSeries;
                                        }
                                    }
                                }
                                // Category totals summed over all series, NaN counted as zero
                                IndexRange indices = CollectionUtils2.indices(categories);
                                ArrayList totals = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(indices));
                                Iterator indexIterator = indices.iterator();
                                while (true) {
                                    IndexIterator rangeIterator = (IndexIterator) indexIterator;
                                    if (!rangeIterator.hasNext) {
                                        // When every category has a total, the result carries the
                                        // totals as its points, plus the stack mode, the
                                        // categories, the full series list and unitRight.
                                        return new OkResult(new ChartSpec(type, title, totals, unit, unitRight, null,
                                                stackMode, categories, seriesList, 32), 0);
                                    }
                                    int position = rangeIterator.nextInt();
                                    String category = (String) categories.get(position);
                                    int memberCount = seriesList.size();
                                    // Example: categories [A, B] with series [1, NaN] and [2, 3]
                                    // give totals A=3 and B=3, because the NaN slot adds 0.
                                    double sum = 0.0;
                                    int memberIndex = 0;
                                    while (memberIndex < memberCount) {
                                        Object member = seriesList.get(memberIndex);
                                        memberIndex++;
                                        Object cell = ((ChartSeries) member).values.get(position);
                                        if (Double.isNaN(((Number) cell).doubleValue())) {
                                            cell = null;
                                        }
                                        // The cast to Double relies on the reading loop below,
                                        // which stores every value as a Double.
                                        Double number = (Double) cell;
                                        sum += number != null ? number.doubleValue() : 0.0;
                                    }
                                    totals.add(new DataPoint(category, sum, false));
                                }
                            }
                            break;
                        }
                        // A series entry that is not a JSON object stops reading and fails the
                        // whole chart.
                        JSONObject seriesJson = series.optJSONObject(seriesIndex);
                        if (seriesJson == null) {
                            break;
                        }
                        String nameText = seriesJson.optString("name");
                        String name = StringUtils.trim(nameText).toString();
                        // A blank series name is replaced by one generated from the 1-based index
                        // and two fixed affixes. The third unnamed series, for example, is built
                        // from 3.
                        if (name.length() == 0) {
                            name = ValueUtils.concatWithInt(seriesIndex + 1, "\u7b2c", "\u7ec4");
                        }
                        JSONArray valuesJson = seriesJson.optJSONArray("values");
                        // A series without a values array is a Mismatch, reporting the category
                        // count against 0 values.
                        if (valuesJson == null) {
                            return new Mismatch(categories.size(), 0, name);
                        }
                        // "as" chooses the drawing: "line" and its two aliases give LINE, and
                        // anything else gives COLUMN. An "axis" of "right" or one of its two
                        // aliases puts the series on the right axis. Both keys are trimmed and
                        // lower-cased with Locale.ROOT first.
                        Set lineAliases = SetUtils.setOf(new String[]{"line", "\u6298\u7ebf", "\u7ebf"});
                        String asText = seriesJson.optString("as");
                        String asTrimmed = StringUtils.trim(asText).toString();
                        Locale locale = Locale.ROOT;
                        String as = asTrimmed.toLowerCase(locale);
                        AxisType seriesType = lineAliases.contains(as) ? AxisType.LINE : AxisType.COLUMN;
                        Set rightAliases = SetUtils.setOf(new String[]{"right", "\u53f3", "\u53f3\u8f74"});
                        String axisText = seriesJson.optString("axis");
                        String axis = StringUtils.trim(axisText).toString().toLowerCase(locale);
                        boolean rightAxis = rightAliases.contains(axis);
                        // Each series must have exactly one value per category. Otherwise Mismatch
                        // reports both counts and the series name; for example, 4 categories and 3
                        // values give Mismatch(4, 3, name).
                        if (valuesJson.length() != categories.size()) {
                            return new Mismatch(categories.size(), valuesJson.length(), name);
                        }
                        ArrayList values = new ArrayList<>(valuesJson.length());
                        int valueCount = valuesJson.length();
                        for (int valueIndex = 0; valueIndex < valueCount; valueIndex++) {
                            // An explicit JSON null is accepted as a gap and stored as NaN. Any
                            // other non-numeric value makes optDouble return NaN, which fails the
                            // whole chart through break readSeries.
                            if (valuesJson.isNull(valueIndex)) {
                                values.add(Double.valueOf(Double.NaN));
                            } else {
                                double value = valuesJson.optDouble(valueIndex, Double.NaN);
                                if (Double.isNaN(value)) {
                                    break readSeries;
                                }
                                values.add(Double.valueOf(value));
                            }
                        }
                        seriesList.add(new ChartSeries(name, values, null, seriesType, rightAxis, 4));
                        seriesIndex++;
                    }
                }
            }
        }
        return ChartParseError.INSTANCE;
    }

    /**
     * Builds scatter or bubble series from "series" entries whose "points" objects have x, y and
     * an optional size and label. Bad individual points are counted as skipped rather than
     * failing. Structural problems return ChartParseError, and strict size limits return
     * ChartTooLarge.
     */
    public static ChartParseResult parseScatterSeries(ChartType type, String title, String unit, String unitX,
            JSONArray series, boolean strict) {
        if (series != null && series.length() != 0) {
            // Strict mode allows at most 8 series; more falls through to the ChartTooLarge return
            // below.
            if (!strict || series.length() <= 8) {
                ArrayList seriesList = new ArrayList<>();
                int seriesCount = series.length();
                // checkIndex is declared outside the loop but used only by the final scan for a
                // non-empty series.
                int checkIndex = 0;
                int seriesIndex = 0;
                int skipped = 0;
                while (true) {
                    // After all series are read, success needs at least one series with a
                    // surviving point. The first such series triggers the result: it has no flat
                    // items (EmptyList), and it carries unitX and the skipped count.
                    if (seriesIndex >= seriesCount) {
                        if (seriesList.isEmpty()) {
                            return ChartParseError.INSTANCE;
                        }
                        int size = seriesList.size();
                        while (checkIndex < size) {
                            Object entry = seriesList.get(checkIndex);
                            checkIndex++;
                            if (!((ChartSeries) entry).points.isEmpty()) {
                                if (skipped > 0) {
                                    LogUtils.warn("ChartSpec",
                                            "\u56fe\u8868\u6709 " + skipped
                                            + " \u4e2a\u70b9\u7f3a\u5750\u6807\u6216\u5927\u5c0f\uff0c\u5df2\u8df3\u8fc7");
                                }
                                EmptyList emptyList = EmptyList.INSTANCE;
                                ChartSpec spec = new ChartSpec(type, title, emptyList, unit, null, unitX, null, null, seriesList, 208);
                                return new OkResult(spec, skipped);
                            }
                        }
                        return ChartParseError.INSTANCE;
                    }
                    JSONObject seriesJson = series.optJSONObject(seriesIndex);
                    // Unlike category charts, a non-object series entry or an absent points array
                    // fails right away.
                    if (seriesJson == null) {
                        return ChartParseError.INSTANCE;
                    }
                    String nameText = seriesJson.optString("name");
                    String name = StringUtils.trim(nameText).toString();
                    if (name.length() == 0) {
                        name = ValueUtils.concatWithInt(seriesIndex + 1, "\u7b2c", "\u7ec4");
                    }
                    JSONArray pointsJson = seriesJson.optJSONArray("points");
                    if (pointsJson == null) {
                        return ChartParseError.INSTANCE;
                    }
                    // Strict mode caps each series at 200 points. This break leaves the read loop
                    // and reaches the ChartTooLarge return.
                    if (strict && pointsJson.length() > 200) {
                        break;
                    }
                    ArrayList points = new ArrayList<>();
                    int pointCount = pointsJson.length();
                    for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                        JSONObject pointJson = pointsJson.optJSONObject(pointIndex);
                        // Non-object points, and points whose x or y is absent or non-numeric, are
                        // skipped and counted. For BUBBLE the size must also be a number above
                        // zero, so a size of 0, -1 or none skips the point. Scatter points keep
                        // NaN as their size when it is absent.
                        if (pointJson == null) {
                            skipped++;
                        } else {
                            double x = pointJson.optDouble("x", Double.NaN);
                            double y = pointJson.optDouble("y", Double.NaN);
                            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                                double bubbleSize = pointJson.optDouble("size", Double.NaN);
                                if (type != ChartType.BUBBLE || !Double.isNaN(bubbleSize) && !(bubbleSize <= 0.0)) {
                                    String labelText = pointJson.optString("label");
                                    String label = StringUtils.trim(labelText).toString();
                                    points.add(new ScatterPoint(x, y, bubbleSize, label));
                                    continue;
                                }
                            }
                            skipped++;
                        }
                    }
                    // A series is kept even if every point in it was skipped. The final scan
                    // decides whether any point survived.
                    seriesList.add(new ChartSeries(name, null, points, null, false, 26));
                    seriesIndex++;
                }
            }
            return ChartTooLarge.INSTANCE;
        }
        return ChartParseError.INSTANCE;
    }

    /**
     * Builds a single-list chart from "items", each an object with a non-blank "label" and a
     * "value". A JSON null value is kept as a NaN gap. An unlabeled, valueless or non-numeric
     * entry is skipped and counted, and the count is logged and returned in OkResult.
     */
    public static ChartParseResult parseItemSeries(JSONObject object, ChartType type, String title, String unit,
            boolean strict) {
        JSONArray itemsJson = object.optJSONArray("items");
        ArrayList items = new ArrayList<>();
        // pieIndex is used only by the strict PIE/DONUT scan near the end.
        int pieIndex = 0;
        int skipped;
        if (itemsJson != null) {
            int count = itemsJson.length();
            skipped = 0;
            for (int itemIndex = 0; itemIndex < count; itemIndex++) {
                JSONObject itemJson = itemsJson.optJSONObject(itemIndex);
                if (itemJson != null) {
                    String labelText = itemJson.optString("label");
                    String label = StringUtils.trim(labelText).toString();
                    // has("value") separates an absent key, which is skipped, from an explicit
                    // null, which is kept as NaN.
                    if (label.length() != 0 && itemJson.has("value")) {
                        if (itemJson.isNull("value")) {
                            items.add(new DataPoint(label, Double.NaN, false));
                            continue;
                        }
                        double value = itemJson.optDouble("value", Double.NaN);
                        if (!Double.isNaN(value)) {
                            // "total" defaults to false and is stored on the point unchanged.
                            items.add(new DataPoint(label, value, itemJson.optBoolean("total", false)));
                            continue;
                        }
                    }
                }
                skipped++;
            }
        } else {
            skipped = 0;
        }
        // At least one value must be a real number. The loop acts on the first such item; if every
        // value is NaN, the loop ends and the method returns ChartParseError.
        if (!items.isEmpty() && !items.isEmpty()) {
            int size = items.size();
            int index = 0;
            while (index < size) {
                Object item = items.get(index);
                index++;
                if (!Double.isNaN(((DataPoint) item).value)) {
                    validated: {
                        // Strict checks. Each bare break leaves the item loop and returns
                        // ChartParseError. FUNNEL and WATERFALL need at least 2 items and no NaN,
                        // and FUNNEL also needs non-negative, non-increasing values. RADAR needs
                        // no NaN or negatives; BAR rejects negatives; PIE and DONUT reject NaN.
                        if (strict) {
                            // More than 40 items gives ChartTooLarge before any value check runs.
                            if (items.size() > 40) {
                                return ChartTooLarge.INSTANCE;
                            }
                            ChartType waterfall = ChartType.WATERFALL;
                            ChartType funnel = ChartType.FUNNEL;
                            nanCheck: {
                                if ((type == funnel || type == waterfall) && !items.isEmpty()) {
                                    int count = items.size();
                                    int checkIndex = 0;
                                    Object checked;
                                    do {
                                        if (checkIndex >= count) {
                                            break nanCheck;
                                        }
                                        checked = items.get(checkIndex);
                                        checkIndex++;
                                    } while (!Double.isNaN(((DataPoint) checked).value));
                                    break;
                                }
                            }
                            if ((type == funnel || type == waterfall) && items.size() < 2) {
                                break;
                            }
                            if (type == funnel) {
                                funnelNegativeCheck: {
                                    if (!items.isEmpty()) {
                                        int count = items.size();
                                        int checkIndex = 0;
                                        Object checked;
                                        do {
                                            if (checkIndex >= count) {
                                                break funnelNegativeCheck;
                                            }
                                            checked = items.get(checkIndex);
                                            checkIndex++;
                                        } while (!(((DataPoint) checked).value < 0.0));
                                        break;
                                    }
                                }
                                int count = items.size();
                                // Funnel layers may not grow: each value must be at most the
                                // previous one plus 1e-9, so values that differ only by tiny
                                // rounding error still count as equal. For example, 100, 80, 90
                                // fails at step 2 and returns ChartLayerError with the third
                                // label, while 100, 100, 50 passes.
                                for (int step = 1; step < count; step++) {
                                    if (((DataPoint) items.get(step)).value > ((DataPoint) items.get(step - 1)).value + 1e-09) {
                                        return new ChartLayerError(((DataPoint) items.get(step)).label);
                                    }
                                }
                            }
                            if (type == ChartType.RADAR) {
                                radarNanCheck: {
                                    if (!items.isEmpty()) {
                                        int count = items.size();
                                        int checkIndex = 0;
                                        Object checked;
                                        do {
                                            if (checkIndex >= count) {
                                                break radarNanCheck;
                                            }
                                            checked = items.get(checkIndex);
                                            checkIndex++;
                                        } while (!Double.isNaN(((DataPoint) checked).value));
                                        break;
                                    }
                                }
                                radarNegativeCheck: {
                                    if (!items.isEmpty()) {
                                        int count = items.size();
                                        int checkIndex = 0;
                                        Object checked;
                                        do {
                                            if (checkIndex >= count) {
                                                break radarNegativeCheck;
                                            }
                                            checked = items.get(checkIndex);
                                            checkIndex++;
                                        } while (!(((DataPoint) checked).value < 0.0));
                                        break;
                                    }
                                }
                                // RadarAxes is returned only after the NaN and negative checks
                                // pass, and it carries the actual item count (outside 3 to 12).
                                if (items.size() < 3 || items.size() > 12) {
                                    return new RadarAxes(items.size());
                                }
                            }
                            barNegativeCheck: {
                                if (type == ChartType.BAR && !items.isEmpty()) {
                                    int count = items.size();
                                    int checkIndex = 0;
                                    Object checked;
                                    do {
                                        if (checkIndex >= count) {
                                            break barNegativeCheck;
                                        }
                                        checked = items.get(checkIndex);
                                        checkIndex++;
                                    } while (!(((DataPoint) checked).value < 0.0));
                                    break;
                                }
                            }
                            // For PIE and DONUT, finding a NaN breaks to the error return.
                            // Scanning to the end instead leaves the validated block and continues
                            // to success.
                            if ((type == ChartType.PIE || type == ChartType.DONUT) && !items.isEmpty()) {
                                int count = items.size();
                                Object checked;
                                do {
                                    if (pieIndex >= count) {
                                        break validated;
                                    }
                                    checked = items.get(pieIndex);
                                    pieIndex++;
                                } while (!Double.isNaN(((DataPoint) checked).value));
                                break;
                            }
                        }
                    }
                    // Non-strict mode arrives here directly. The skipped count is logged and also
                    // passed to OkResult.
                    if (skipped > 0) {
                        LogUtils.warn("ChartSpec",
                                "\u56fe\u8868\u6709 " + skipped
                                + " \u9879\u7f3a\u540d\u5b57\u6216\u6570\u503c\uff0c\u5df2\u8df3\u8fc7");
                    }
                    return new OkResult(new ChartSpec(type, title, items, unit, null, null, null, null, null, 496), skipped);
                }
            }
        }
        return ChartParseError.INSTANCE;
    }

    // Little-endian unsigned value of the given byte count
    public static long readUInt(InputStream stream, int byteCount) throws IOException {
        // Example: bytes 0x34 then 0x12 with byteCount 2 give 0x1234, because the first byte read
        // is the least significant.
        byte[] buffer = readBytes(stream, byteCount);
        long value = 0L;
        for (int index = 0; index < byteCount; index++) {
            // Masking with 0xff stops sign extension, so byte -1 adds 255 rather than -1. With
            // byteCount 8 the top byte reaches the sign bit, so the result can be negative.
            value += (long) (buffer[index] & 0xff) << index * 8;
        }
        return value;
    }

    /**
     * Undoes updateThreadContext by putting back the values it returned as oldState. The
     * noThreadElements marker means nothing was changed, so nothing is restored.
     */
    public static final void restoreThreadContext(CoroutineContext context, Object oldState) {
        if (oldState != noThreadElements) {
            // A non-snapshot oldState is the previous value of the only thread-local element. The
            // element is found again by folding the context, and its ThreadLocal is reset to that
            // value.
            if (!(oldState instanceof ThreadLocalSnapshot)) {
                Object element = context.fold(null, ContextFolds.THREAD_LOCAL_FINDER);
                ((ThreadLocalElement) element).threadLocal.set(oldState);
                return;
            }
            // A snapshot holds the elements and their saved values in parallel arrays. Restoring
            // walks from the last index down to index 0.
            ThreadLocalSnapshot snapshot = (ThreadLocalSnapshot) oldState;
            ThreadLocalElement[] elements = snapshot.threadLocals;
            int index = elements.length - 1;
            if (index >= 0) {
                while (true) {
                    int next = index - 1;
                    ThreadLocalElement element = elements[index];
                    Object value = snapshot.values[index];
                    element.threadLocal.set(value);
                    if (next < 0) {
                        return;
                    }
                    index = next;
                }
            }
        }
    }

    /**
     * Resumes a continuation with result. A DispatchedContinuation goes through its dispatcher or
     * the thread's event loop; any other continuation is resumed directly with resumeWith.
     */
    public static final void dispatchResume(Continuation continuation, Object result) {
        if (continuation instanceof DispatchedContinuation) {
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            CoroutineDispatcher dispatcher = dispatched.dispatcher;
            Continuation delegate = dispatched.continuation;
            // A failed result becomes a HandledFailure. This state is stored on the dispatched
            // continuation when it is queued, while the inline path below still resumes with the
            // raw result.
            Throwable exception = NullChecks.exceptionOrNull(result);
            Object state;
            if (exception == null) {
                state = result;
            } else {
                state = new HandledFailure(exception, false);
            }
            delegate.getContext();
            // When the dispatcher asks for dispatch, the state and resume mode are stored before
            // dispatch() so the queued task finds them when it runs.
            if (dispatcher.isDispatchNeeded(delegate.getContext())) {
                dispatched.result = state;
                dispatched.resumeMode = 1;
                dispatcher.dispatch(delegate.getContext(), dispatched);
                return;
            }
            // Otherwise resumption uses the current thread's event loop. When its unconfined count
            // is at or above the threshold, the task is queued there instead of running inline.
            EventLoop eventLoop = ThreadLocalEventLoop.getEventLoop();
            if (eventLoop.unconfinedCount >= 4294967296L) {
                dispatched.result = state;
                dispatched.resumeMode = 1;
                eventLoop.dispatchUnconfined(dispatched);
            } else {
                // incrementUseCount marks the loop busy for the inline resume, and every exit
                // below calls decrementUseCount exactly once. That happens after normal
                // completion, after handleException returns, or just before rethrowing a failure
                // from handleException.
                eventLoop.incrementUseCount(true);
                try {
                    Job job = delegate.getContext().get(Job.Key);
                    // If the continuation's Job is no longer active, the resume becomes a failure
                    // carrying the job's cancellation exception. cancelCompleted is also told
                    // about the discarded state.
                    if (job != null && !job.isActive()) {
                        CancellationException cancellation = job.getCancellationException();
                        dispatched.cancelCompleted(state, cancellation);
                        dispatched.resumeWith(kotlin.ResultKt.createFailure(cancellation));
                    } else {
                        Object countOrElement = dispatched.countOrElement;
                        CoroutineContext context = delegate.getContext();
                        // Thread-context elements are installed around the resume, and an
                        // UndispatchedCoroutine may take over the saved state. The finally block
                        // calls restoreThreadContext only when there is no such coroutine or
                        // tryRemoveThreadLocal reports it gave the state back.
                        Object oldValue = updateThreadContext(context, countOrElement);
                        UndispatchedCoroutine undispatched;
                        if (oldValue != noThreadElements) {
                            undispatched = UndispatchedCoroutine.forThreadContext(delegate, context, oldValue);
                        } else {
                            undispatched = null;
                        }
                        try {
                            delegate.resumeWith(result);
                        } finally {
                            if (undispatched == null || undispatched.tryRemoveThreadLocal()) {
                                restoreThreadContext(context, oldValue);
                            }
                        }
                    }
                    // Drains the unconfined events queued during the resume before the use count
                    // drops.
                    while (eventLoop.processUnconfinedEvent()) {}
                } catch (Throwable e) {
                    try {
                        dispatched.handleException(e, null);
                    } catch (Throwable handlerFailure) {
                        eventLoop.decrementUseCount(true);
                        throw handlerFailure;
                    }
                }
                eventLoop.decrementUseCount(true);
            }
            return;
        }
        continuation.resumeWith(result);
    }

    public static void resumeWith(Continuation continuation, Object result) {
        dispatchResume(continuation, result);
    }

    /**
     * Stores at index masked with length - 1, which gives index modulo length only when the array
     * length is a power of two. For example, length 8 and index 10 store at 10 & 7 = 2. The long
     * index is cast to int before masking.
     */
    public static final void setArrayElement(Object[] array, long index, Object value) {
        array[(int) index & array.length - 1] = value;
    }

    /**
     * Shows the memory-management dialog: it builds the view tree, replaces any earlier dialog,
     * then loads memories asynchronously. ShowMemoriesCallback then fills the list or reveals the
     * empty message. host must be a MainActivity, because the load is launched through that cast.
     */
    public static void showMemoryDialog(Activity activity, MemoryRepository repository, ActivityHost host, Action callback) {
        AppUtils.memoryCallback = callback;
        // The add button, header and dismiss listener all need the dialog but are created before
        // it exists. dialogRef is shared by them and is filled once the dialog is built.
        AtomicReference dialogRef = new AtomicReference<>(null);
        // Sizes are written in dp and multiplied by density; at density 2.0, the 20 dp side
        // padding becomes 40 pixels.
        float density = activity.getResources().getDisplayMetrics().density;
        int horizontalPadding = (int) (20.0F * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(1);
        layout.setPadding(horizontalPadding, (int) (8.0F * density), horizontalPadding, 0);
        layout.addView(createTextButton(activity, "\uff0b \u6dfb\u52a0\u4e00\u6761\u8bb0\u5fc6", "#85B7EB", density,
                new AddMemoryAction(dialogRef, activity, repository, host, (byte) 0)));
        // The empty-state text starts hidden. The load callback receives it and decides whether to
        // show it.
        TextView emptyView = new TextView(activity);
        emptyView.setText("\u5c0f\u6167\u8fd8\u6ca1\u6709\u8bb0\u4f4f\u4efb\u4f55\u4e8b\u60c5");
        emptyView.setTextSize(13.0F);
        emptyView.setTextColor(Color.parseColor("#8A8A8A"));
        int emptyPadding = (int) (24.0F * density);
        emptyView.setPadding(0, emptyPadding, 0, emptyPadding);
        emptyView.setGravity(17);
        emptyView.setVisibility(8);
        layout.addView(emptyView);
        RecyclerView listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        // A height of 0 with weight 1 makes the list take the remaining height of the vertical
        // layout.
        listView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        layout.addView(listView);
        // The header is added last but inserted at index 0, so it appears above the add button.
        layout.addView(SettingsDialogs.createHeader(activity, "\u8bb0\u5fc6\u7ba1\u7406", density,
                new ItemClickListener(dialogRef, callback, (byte) 1)), 0);
        // Only one memory dialog is kept: an earlier one stored in memoryDialog is dismissed
        // before the new one is created.
        AlertDialog previous = AppUtils.memoryDialog;
        if (previous != null) {
            previous.dismiss();
        }
        DialogBuilder builder = new DialogBuilder(activity);
        // The view and dismiss listener are put on the builder's params before create() reads
        // them.
        AlertParams params = (AlertParams) builder.params;
        params.view = layout;
        builder.setNegativeButton("\u5173\u95ed", null);
        params.onDismissListener = new MemoryDialogDismissListener(dialogRef, (byte) 1);
        AlertDialog dialog = builder.create();
        DialogUtils.styleDialog(dialog, true);
        dialogRef.set(dialog);
        AppUtils.memoryDialog = dialog;
        // startTime goes to the load callback so later stages can report elapsed time through
        // logElapsedTime.
        long startTime = SystemClock.uptimeMillis();
        TaskDispatchCoroutine task = new TaskDispatchCoroutine(repository, null, (byte) 1);
        ShowMemoriesCallback onLoaded = new ShowMemoriesCallback(emptyView, listView, activity, repository, host, density,
                startTime, (byte) 1);
        ((MainActivity) host).launchTask(task, onLoaded);
    }

    /**
     * Logs the milliseconds elapsed since startTime under the given stage name. uptimeMillis is
     * monotonic, so wall-clock changes do not distort the figure.
     */
    public static final void logElapsedTime(long startTime, String stage) {
        AppLog.log("\u8ba1\u65f6",
                "\u8bb0\u5fc6\u7ba1\u7406\u00b7" + stage + "\uff1a\u7d2f\u8ba1 " + (SystemClock.uptimeMillis() - startTime)
                + " \u6beb\u79d2");
    }

    /**
     * Folds the context from 0 with THREAD_ELEMENT_COUNTER. updateThreadContext uses the result
     * when it is given no precomputed count or element.
     */
    public static final Object getThreadState(CoroutineContext context) {
        return context.fold(0, ContextFolds.THREAD_ELEMENT_COUNTER);
    }

    /**
     * Copies a collection into a new Object[] while tolerating a size that changes during
     * iteration. The array grows when more elements arrive and is trimmed when fewer do. A zero
     * size or an immediately empty iterator yields the shared EMPTY_ARRAY.
     */
    public static final Object[] collectionToArray(Collection collection) {
        int size = collection.size();
        if (size != 0) {
            Iterator iterator = collection.iterator();
            if (iterator.hasNext()) {
                Object[] result = new Object[size];
                int index = 0;
                while (true) {
                    int next = index + 1;
                    result[index] = iterator.next();
                    if (next >= result.length) {
                        if (!iterator.hasNext()) {
                            return result;
                        }
                        // Growth is about 1.5 times; for example, next 4 gives (4*3+1)>>>1 = 6. If
                        // the result overflows to a value not above next, the size is capped at
                        // 2147483645, and an array already at that cap throws OutOfMemoryError.
                        int newSize = next * 3 + 1 >>> 1;
                        if (newSize <= next) {
                            newSize = 2147483645;
                            if (next >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                        }
                        result = Arrays.copyOf(result, newSize);
                    } else if (!iterator.hasNext()) {
                        // When the iterator yields fewer elements than size, the copy trims the
                        // array to the count actually read.
                        return Arrays.copyOf(result, next);
                    }
                    index = next;
                }
            }
        }
        return EMPTY_ARRAY;
    }

    /**
     * Follows the toArray(T[]) convention. The given array is filled when it is large enough;
     * otherwise a new array of its component type is made. When the given array has spare room,
     * the slot after the last element is set to null.
     */
    public static final Object[] collectionToTypedArray(Collection collection, Object[] array) {
        int size = collection.size();
        int index = 0;
        if (size == 0) {
            // For an empty collection, the first slot of a non-empty array is nulled and the same
            // array is returned.
            if (array.length > 0) {
                array[0] = null;
                return array;
            }
        } else {
            Iterator iterator = collection.iterator();
            if (iterator.hasNext()) {
                Object[] result;
                if (size <= array.length) {
                    result = array;
                } else {
                    // Array.newInstance keeps the runtime component type, so a String[] argument
                    // yields a String[] result.
                    Object created = Array.newInstance(array.getClass().getComponentType(), size);
                    result = (Object[]) created;
                }
                while (true) {
                    int next = index + 1;
                    result[index] = iterator.next();
                    if (next >= result.length) {
                        if (!iterator.hasNext()) {
                            return result;
                        }
                        int newSize = next * 3 + 1 >>> 1;
                        if (newSize <= next) {
                            newSize = 2147483645;
                            if (next >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                        }
                        result = Arrays.copyOf(result, newSize);
                    } else if (!iterator.hasNext()) {
                        // Here next is below array.length, so writing null there stays in bounds.
                        // For example, a 5-slot array holding 3 elements gets slots 0 to 2 filled
                        // and slot 3 nulled.
                        if (result == array) {
                            array[next] = null;
                            return array;
                        }
                        return Arrays.copyOf(result, next);
                    }
                    index = next;
                }
            }
            // A non-zero size whose iterator yields nothing is treated like an empty collection.
            if (array.length > 0) {
                array[0] = null;
            }
        }
        return array;
    }

    /**
     * Builds a debug label. A DispatchedContinuation uses its own toString; any other continuation
     * gets its toString plus "@" and its hex identity hash. If toString throws, the failure is
     * captured and the label falls back to the class name and identity hash.
     */
    public static final String toDebugString(Continuation continuation) {
        if (continuation instanceof DispatchedContinuation) {
            return continuation.toString();
        }
        Object text;
        try {
            text = continuation + "@" + hexIdentity(continuation);
        } catch (Throwable e) {
            text = new ResultFailure(e);
        }
        return (String) (NullChecks.exceptionOrNull(text) != null
                ? new StringBuilder(continuation.getClass().getName()).append('@').append(hexIdentity(continuation)).toString()
                : text);
    }

    // Values within the nanosecond range are encoded as nanos << 1, the rest as clamped millis
    public static final long toDuration(long value, TimeUnitHolder unit) {
        // Converts a value in the holder's TimeUnit to the encoded duration form. Values whose
        // nanosecond count fits the range are stored as nanos shifted left by 1, leaving the low
        // bit 0; larger values go through durationOfMillis, which sets the low bit to 1. For
        // example, 5 SECONDS is 5e9 nanos, encoded as 1e10.
        TimeUnit sourceUnit = unit.timeUnit;
        TimeUnit nanos = TimeUnit.NANOSECONDS;
        // maxValue is the nanosecond bound expressed in the source unit, so the range test
        // compares in that unit and never converts an oversized value to nanos.
        long maxValue = sourceUnit.convert(4611686018426999999L, nanos);
        if (-maxValue <= value && value <= maxValue) {
            long encoded = nanos.convert(value, sourceUnit) << 1;
            int durationMarker = DurationConstants.LOAD_MARKER;
            int unitMarker = DurationUnits.LOAD_MARKER;
            return encoded;
        }
        // Out-of-range values are converted to milliseconds and clamped to ±4611686018427387903
        // before encoding. This keeps (millis << 1) + 1 inside a long.
        return durationOfMillis(LifecycleScopes.coerceIn(TimeUnit.MILLISECONDS.convert(value, sourceUnit),
                -4611686018427387903L, 4611686018427387903L));
    }

    /**
     * Names event codes 1 to 12, except 10. Any other code, including 10, falls back to
     * ValueUtils.concatWithInt with bracket affixes.
     */
    public static String eventTypeName(int eventType) {
        switch (eventType) {
            case 1:
                return "START_ELEMENT";
            case 2:
                return "END_ELEMENT";
            case 3:
                return "PROCESSING_INSTRUCTION";
            case 4:
                return "CHARACTERS";
            case 5:
                return "COMMENT";
            case 6:
                return "SPACE";
            case 7:
                return "START_DOCUMENT";
            case 8:
                return "END_DOCUMENT";
            case 9:
                return "ENTITY_REFERENCE";
            case 11:
                return "DTD";
            case 12:
                return "CDATA";
            default:
                return ValueUtils.concatWithInt(eventType, "[", "]");
        }
    }

    /**
     * Installs the context's thread-local values on the current thread and returns what
     * restoreThreadContext needs to undo them. countOrElement may be null (the count is then
     * computed here), an Integer count, or a single ThreadLocalElement.
     */
    public static final Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        if (countOrElement == null) {
            countOrElement = getThreadState(context);
        }
        // A count of zero returns noThreadElements, which restoreThreadContext and dispatchResume
        // treat as nothing to restore.
        if (countOrElement == Integer.valueOf(0)) {
            return noThreadElements;
        }
        // Several elements are gathered by folding the context into a ThreadLocalSnapshot sized by
        // the count, and that snapshot is returned.
        if (countOrElement instanceof Integer) {
            return context.fold(new ThreadLocalSnapshot(((Number) countOrElement).intValue(), context),
                    ContextFolds.THREAD_LOCAL_COPY);
        }
        // A single element swaps its value in directly and returns the previous value, which
        // restoreThreadContext later sets back.
        ThreadLocalElement element = (ThreadLocalElement) countOrElement;
        ThreadLocal threadLocal = element.threadLocal;
        Object oldValue = threadLocal.get();
        threadLocal.set(element.value);
        return oldValue;
    }

    /**
     * Converts the androidx biometric CryptoObject to the platform type. It takes the first
     * non-null of cipher, signature and MAC, then, on API 30 and later, an identity credential.
     * Null input, or none of these set, gives null.
     */
    public static BiometricPrompt.CryptoObject toCryptoObject(androidx.biometric.BiometricPrompt.CryptoObject config) {
        if (config == null) {
            return null;
        }
        Cipher cipher = config.getCipher();
        if (cipher != null) {
            return CryptoObjects.ofCipher(cipher);
        }
        Signature signature = config.getSignature();
        if (signature != null) {
            return CryptoObjects.ofSignature(signature);
        }
        Mac mac = config.getMac();
        if (mac != null) {
            return CryptoObjects.ofMac(mac);
        }
        // IdentityCredential exists only from API 30, so the version check guards the call on
        // older devices.
        if (Build.VERSION.SDK_INT >= 30) {
            IdentityCredential credential = config.getIdentityCredential();
            if (credential != null) {
                return IdentityCryptoObjects.of(credential);
            }
        }
        return null;
    }

    // Little-endian encoding of the given byte count
    public static void writeUInt(OutputStream stream, long value, int byteCount) throws IOException {
        // Little-endian: byte i holds bits 8i to 8i+7. For example, value 0x1234 with byteCount 2
        // writes 0x34 then 0x12, and bits above byteCount*8 are dropped.
        byte[] buffer = new byte[byteCount];
        for (int index = 0; index < byteCount; index++) {
            buffer[index] = (byte) (int) (value >> index * 8 & 0xffL);
        }
        stream.write(buffer);
    }

    public static void writeUInt16(ByteArrayOutputStream stream, int value) throws IOException {
        // Writes the low 16 bits of value, least significant byte first.
        writeUInt(stream, value, 2);
    }

    /**
     * Picks a channel implementation from the capacity and overflow policy, and bit 2 of flags
     * forces SUSPEND. Capacity -2 gives the default buffered size, or a one-slot channel with the
     * given policy. -1 (the CONFLATED capacity) gives a one-slot DROP_OLDEST channel and rejects
     * other policies. 0 gives BufferedChannel(0) or one slot with the policy; Integer.MAX_VALUE is
     * unbounded; any other capacity is used as given.
     */
    public static BufferedChannel createChannel(int capacity, OverflowPolicy onOverflow, int flags) {
        OverflowPolicy suspend = OverflowPolicy.SUSPEND;
        if ((flags & 2) != 0) {
            onOverflow = suspend;
        }
        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {
                    if (capacity != Integer.MAX_VALUE) {
                        if (onOverflow == suspend) {
                            return new BufferedChannel(capacity);
                        }
                        return new OverflowChannel(capacity, onOverflow);
                    }
                    return new BufferedChannel(Integer.MAX_VALUE);
                }
                if (onOverflow == suspend) {
                    return new BufferedChannel(0);
                }
                return new OverflowChannel(1, onOverflow);
            }
            if (onOverflow == suspend) {
                OverflowPolicy dropOldest = OverflowPolicy.DROP_OLDEST;
                return new OverflowChannel(1, dropOldest);
            }
            // Checks.fail reports the invalid combination, and the null return follows it.
            Checks.fail("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
        }
        if (onOverflow == suspend) {
            // SEGMENT_MARKER is read but not used; only ChannelCapacity.DEFAULT sets the capacity.
            Object segmentMarker = BufferedChannel.SEGMENT_MARKER;
            int defaultCapacity = ChannelCapacity.DEFAULT;
            return new BufferedChannel(defaultCapacity);
        }
        return new OverflowChannel(1, onOverflow);
    }

    /**
     * Creates a clickable text "button" with 12 dp by 8 dp padding. Taps run onClick through an
     * InvokeClickListener.
     */
    public static TextView createTextButton(Activity activity, String text, String color, float density, Action onClick) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(13.0F);
        view.setTextColor(Color.parseColor(color));
        int horizontalPadding = (int) (12.0F * density);
        int verticalPadding = (int) (8.0F * density);
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        view.setClickable(true);
        view.setOnClickListener(new InvokeClickListener(onClick, (byte) 6));
        return view;
    }

    /**
     * Allocates a new Integer on every call instead of using Integer.valueOf's cache, so results
     * must be compared with equals, not ==.
     */
    public static final Integer boxInt(int value) {
        return new Integer(value);
    }

    public static final Long boxLong(long value) {
        return new Long(value);
    }

    /**
     * Freezes the builder: checkIsMutable runs first, then isReadOnly is set. An empty builder is
     * swapped for the shared ArrayListBuilder.EMPTY, so callers must use the returned value.
     */
    public static ArrayListBuilder buildList(ArrayListBuilder builder) {
        builder.checkIsMutable();
        builder.isReadOnly = true;
        if (builder.length > 0) {
            return builder;
        }
        return ArrayListBuilder.EMPTY;
    }

    /**
     * Creates the editor for writing a memory, prefilled with text and with the cursor placed
     * after its last character. It shows 3 to 8 lines, with text aligned to the top.
     */
    public static EditText createMemoryEditor(Activity activity, float density, String text) {
        EditText editor = new EditText(activity);
        editor.setHint("\u5199\u4e0b\u60a8\u60f3\u8ba9\u5c0f\u6167\u8bb0\u4f4f\u7684\u4e8b");
        editor.setText(text);
        editor.setSelection(text.length());
        editor.setTextSize(13.0F);
        editor.setTextColor(Color.parseColor("#1A1A2E"));
        editor.setHintTextColor(Color.parseColor("#8A8A8A"));
        editor.setInputType(131073);
        editor.setMinLines(3);
        editor.setMaxLines(8);
        editor.setGravity(48);
        int horizontalPadding = (int) (12.0F * density);
        // The corner radius in pixels is also used as the vertical padding; at density 3.0 both
        // are 30 pixels.
        float cornerRadius = 10.0F * density;
        int verticalPadding = (int) cornerRadius;
        editor.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(Color.parseColor("#E7F2FB"));
        // The border is 1 dp truncated to whole pixels, so any density below 1.0 gives a
        // zero-width stroke.
        drawable.setStroke((int) (density * 1.0F), Color.parseColor("#85B7EB"));
        editor.setBackground(drawable);
        return editor;
    }

    /**
     * Turns each RecipientInfo in a CMS recipientInfos set into a RecipientInformation with a
     * matching recipient ID. All of them share messageAlgorithm and secureReadable and are
     * returned in a RecipientInformationStore. An unknown tag logs an error and returns null for
     * the whole store.
     */
    public static RecipientInformationStore buildRecipientStore(ASN1Set recipientInfos, AlgorithmIdentifier messageAlgorithm,
            CmsSecureReadable secureReadable) {
        ArrayList infos = new ArrayList<>();
        int index = 0;
        while (true) {
            ASN1Encodable[] elements = recipientInfos.toArray();
            if (index == elements.length) {
                return new RecipientInformationStore(infos);
            }
            // An untagged entry is a key-transport recipient. Tags 1, 2, 3 and 4 select key
            // agreement, KEK, password and the other-recipient form.
            ASN1Primitive info = RecipientInfo.getInstance(elements[index]).info;
            boolean tagged = info instanceof ASN1TaggedObject;
            Asn1TypeHandler sequenceType = Asn1TypeHandler.SEQUENCE;
            ASN1Object parsed;
            if (tagged) {
                ASN1TaggedObject taggedObject = (ASN1TaggedObject) info;
                int tagNo = taggedObject.getTagNo();
                if (tagNo != 1) {
                    if (tagNo != 2) {
                        if (tagNo != 3) {
                            if (tagNo != 4) {
                                Logger.error("unknown tag");
                                return null;
                            }
                            // Tag 4 is read as an OtherRecipientInfo made of a type OID and a
                            // value. None of the type branches below matches it, so such entries
                            // add nothing to the store.
                            ASN1Sequence sequence = (ASN1Sequence) sequenceType.getContextInstance(taggedObject, false);
                            if (sequence != null) {
                                ASN1Sequence content = ASN1Sequence.getInstance(sequence);
                                OtherRecipientInfo other = new OtherRecipientInfo();
                                parsed = other;
                                other.oriType = ASN1ObjectIdentifier.getInstance(content.getObjectAt(0));
                                other.oriValue = content.getObjectAt(1);
                            } else {
                                parsed = null;
                            }
                        } else {
                            parsed = PasswordRecipientInfo.getInstance(taggedObject);
                        }
                    } else {
                        // KEK recipients are read with the tag's own explicitness.
                        parsed = taggedObject.isExplicit() ? KekRecipientInfo.getInstance(taggedObject, true)
                                : KekRecipientInfo.getInstance(taggedObject, false);
                    }
                } else {
                    parsed = KeyAgreeRecipientInfo.getInstance(taggedObject);
                }
            } else {
                parsed = KeyTransRecipientInfo.getInstance(info);
            }
            RecipientInformation recipient;
            if (parsed instanceof KeyTransRecipientInfo) {
                KeyTransRecipientInfo keyTrans = (KeyTransRecipientInfo) parsed;
                AlgorithmIdentifier keyAlgorithm = keyTrans.keyEncryptionAlgorithm;
                KeyTransRecipientInformation keyTransInfo = new KeyTransRecipientInformation(keyAlgorithm,
                        messageAlgorithm, secureReadable);
                recipient = keyTransInfo;
                keyTransInfo.info = keyTrans;
                ASN1Primitive identifier = keyTrans.recipientIdentifier.id;
                boolean taggedId = identifier instanceof ASN1TaggedObject;
                Asn1TypeHandler octetType = Asn1TypeHandler.OCTET_STRING;
                KeyTransRecipientId recipientId;
                // A tagged recipient identifier holds a subject key identifier octet string; an
                // untagged one is issuer and serial number. The ID keeps only the fields of its
                // form and leaves the rest null.
                if (taggedId) {
                    byte[] subjectKeyId = ASN1OctetString.getInstance(identifier instanceof ASN1TaggedObject
                            ? (ASN1OctetString) octetType.getContextInstance((ASN1TaggedObject) identifier, false)
                            : IssuerAndSerialNumber.getInstance(identifier)).getOctets();
                    recipientId = new KeyTransRecipientId(null, null, subjectKeyId);
                } else {
                    IssuerAndSerialNumber issuerSerial = IssuerAndSerialNumber.getInstance(
                            identifier instanceof ASN1TaggedObject
                            ? (ASN1OctetString) octetType.getContextInstance((ASN1TaggedObject) identifier, false)
                            : IssuerAndSerialNumber.getInstance(identifier));
                    X500Name issuer = issuerSerial.issuer;
                    BigInteger serial = issuerSerial.serialNumber.getValue();
                    recipientId = new KeyTransRecipientId(issuer, serial, null);
                }
                recipient.recipientId = recipientId;
                infos.add(recipient);
            } else if (!(parsed instanceof KekRecipientInfo)) {
                // A key-agreement recipient yields one RecipientInformation per encrypted key,
                // each with its own ID.
                if (parsed instanceof KeyAgreeRecipientInfo) {
                    KeyAgreeRecipientInfo keyAgree = (KeyAgreeRecipientInfo) parsed;
                    ASN1Sequence encryptedKeys = keyAgree.recipientEncryptedKeys;
                    for (int keyIndex = 0; keyIndex < encryptedKeys.size(); keyIndex++) {
                        ASN1Encodable entry = encryptedKeys.getObjectAt(keyIndex);
                        RecipientEncryptedKey encryptedKey;
                        // Entries may already be RecipientEncryptedKey objects. Raw sequences are
                        // decoded into an identifier and an encrypted key, and a null entry leaves
                        // encryptedKey null.
                        if (entry instanceof RecipientEncryptedKey) {
                            encryptedKey = (RecipientEncryptedKey) entry;
                        } else if (entry != null) {
                            ASN1Sequence keySequence = ASN1Sequence.getInstance(entry);
                            encryptedKey = new RecipientEncryptedKey();
                            ASN1Encodable idEntry = keySequence.getObjectAt(0);
                            KeyAgreeRecipientIdentifier identifier;
                            // Identifier choice: a sequence is issuer and serial, and a [0]-tagged
                            // entry is a RecipientKeyIdentifier. Any other form, or any other tag
                            // number, fails through Checks.fail.
                            if (idEntry != null && !(idEntry instanceof KeyAgreeRecipientIdentifier)) {
                                if (!(idEntry instanceof ASN1Sequence)) {
                                    if (!(idEntry instanceof ASN1TaggedObject)) {
                                        Checks.fail("Invalid KeyAgreeRecipientIdentifier: ".concat(idEntry.getClass().getName()));
                                        return null;
                                    }
                                    ASN1TaggedObject taggedId = (ASN1TaggedObject) idEntry;
                                    if (taggedId.getTagNo() != 0) {
                                        Checks.fail("Invalid KeyAgreeRecipientIdentifier: ".concat(idEntry.getClass().getName()));
                                        return null;
                                    }
                                    ASN1Sequence keyIdSequence = (ASN1Sequence) sequenceType.getContextInstance(taggedId, false);
                                    RecipientKeyIdentifier keyIdentifier;
                                    if (keyIdSequence != null) {
                                        ASN1Sequence keyIdContent = ASN1Sequence.getInstance(keyIdSequence);
                                        keyIdentifier = new RecipientKeyIdentifier();
                                        keyIdentifier.subjectKeyId = ASN1OctetString.getInstance(keyIdContent.getObjectAt(0));
                                        // A RecipientKeyIdentifier has a subject key id plus up to
                                        // two optional fields. With two elements, the second is a
                                        // date if it is a GeneralizedTime and an other-key
                                        // attribute otherwise. With three, both are present. Any
                                        // size above 3 fails.
                                        int size = keyIdContent.size();
                                        if (size != 1) {
                                            if (size != 2) {
                                                if (size != 3) {
                                                    Checks.fail("Invalid RecipientKeyIdentifier");
                                                    return null;
                                                }
                                                keyIdentifier.date = ASN1GeneralizedTime.getInstance(keyIdContent.getObjectAt(1));
                                                keyIdentifier.other = OtherKeyAttribute.getInstance(keyIdContent.getObjectAt(2));
                                            } else if (keyIdContent.getObjectAt(1) instanceof ASN1GeneralizedTime) {
                                                keyIdentifier.date = ASN1GeneralizedTime.getInstance(keyIdContent.getObjectAt(1));
                                            } else {
                                                keyIdentifier.other = OtherKeyAttribute.getInstance(keyIdContent.getObjectAt(1));
                                            }
                                        }
                                    } else {
                                        keyIdentifier = null;
                                    }
                                    identifier = new KeyAgreeRecipientIdentifier();
                                    identifier.issuerSerial = null;
                                    identifier.keyIdentifier = keyIdentifier;
                                } else {
                                    IssuerAndSerialNumber issuerSerial = IssuerAndSerialNumber.getInstance((ASN1Primitive) idEntry);
                                    identifier = new KeyAgreeRecipientIdentifier();
                                    identifier.issuerSerial = issuerSerial;
                                    identifier.keyIdentifier = null;
                                }
                            } else {
                                identifier = (KeyAgreeRecipientIdentifier) idEntry;
                            }
                            encryptedKey.identifier = identifier;
                            encryptedKey.encryptedKey = (ASN1OctetString) keySequence.getObjectAt(1);
                        } else {
                            encryptedKey = null;
                        }
                        KeyAgreeRecipientIdentifier keyIdentifierChoice = encryptedKey.identifier;
                        IssuerAndSerialNumber keyIssuerSerial = keyIdentifierChoice.issuerSerial;
                        KeyAgreeRecipientId recipientId;
                        // Issuer and serial take precedence when present; otherwise the subject
                        // key identifier bytes form the ID.
                        if (keyIssuerSerial != null) {
                            X500Name issuer = keyIssuerSerial.issuer;
                            BigInteger serial = keyIssuerSerial.serialNumber.getValue();
                            recipientId = new KeyAgreeRecipientId(issuer, serial, null);
                        } else {
                            byte[] subjectKeyId = keyIdentifierChoice.keyIdentifier.subjectKeyId.getOctets();
                            recipientId = new KeyAgreeRecipientId(null, null, subjectKeyId);
                        }
                        AlgorithmIdentifier keyAlgorithm = keyAgree.keyEncryptionAlgorithm;
                        RecipientInformation keyAgreeInfo = new KeyAgreeRecipientInformation(keyAlgorithm,
                                messageAlgorithm, secureReadable);
                        keyAgreeInfo.recipientId = recipientId;
                        infos.add(keyAgreeInfo);
                    }
                } else if (parsed instanceof PasswordRecipientInfo) {
                    AlgorithmIdentifier keyAlgorithm = ((PasswordRecipientInfo) parsed).keyEncryptionAlgorithm;
                    RecipientInformation passwordInfo = new PasswordRecipientInformation(keyAlgorithm, messageAlgorithm,
                            secureReadable);
                    // Password recipients carry no identifying data, so their ID is created empty.
                    passwordInfo.recipientId = new PasswordRecipientId();
                    infos.add(passwordInfo);
                }
            } else {
                KekRecipientInfo kek = (KekRecipientInfo) parsed;
                AlgorithmIdentifier keyAlgorithm = kek.keyEncryptionAlgorithm;
                recipient = new KekRecipientInformation(keyAlgorithm, messageAlgorithm, secureReadable);
                // KEK recipients are identified by their key identifier bytes.
                byte[] keyId = kek.kekId.keyIdentifier.getOctets();
                recipient.recipientId = new KekRecipientId(keyId);
                infos.add(recipient);
            }
            index++;
        }
    }

    /**
     * Closes a resource at the end of a use block; a null closeable does nothing. With no pending
     * cause it closes normally and any close failure propagates. With a cause, closing goes
     * through ValueUtils.closeResource, and a close failure is attached to cause as suppressed
     * instead of replacing it.
     */
    public static final void closeFinally(AutoCloseable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    if (closeable instanceof AutoCloseable) {
                        closeable.close();
                        return;
                    }
                    if (closeable instanceof ExecutorService) {
                        ExecutorUtils.shutdown((ExecutorService) closeable);
                        return;
                    }
                    if (closeable instanceof TypedArray) {
                        ((TypedArray) closeable).recycle();
                        return;
                    }
                    if (closeable instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) closeable).release();
                        return;
                    }
                    if (closeable instanceof MediaDrm) {
                        ((MediaDrm) closeable).release();
                        return;
                    }
                    if (closeable instanceof DrmManagerClient) {
                        ((DrmManagerClient) closeable).release();
                        return;
                    }
                    if (closeable instanceof ContentProviderClient) {
                        ((ContentProviderClient) closeable).release();
                        return;
                    }
                    Logger.logUnknown();
                    return;
                }
                try {
                    ValueUtils.closeResource(closeable);
                    return;
                } catch (Throwable closeFailure) {
                    CloseableKt.addSuppressed(cause, closeFailure);
                    return;
                }
            }
        } catch (Throwable e) {
            // Checked exceptions from closing are rethrown as they are, without being declared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Compresses data into a zlib stream at level 1, which favours speed over size.
     */
    public static byte[] deflate(byte[] data) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Closing the stream at the end of try-with-resources finishes the compressed output
        // before toByteArray reads it.
        try (DeflaterOutputStream deflaterStream = new DeflaterOutputStream(output, deflater)) {
            deflaterStream.write(data);
        } finally {
            // Closing a DeflaterOutputStream does not end a Deflater that was passed in, so end()
            // here frees its native memory.
            deflater.end();
        }
        return output.toByteArray();
    }

    /**
     * Inflates animator XML after the current tag and returns the last animator built at this
     * level. When there is a parent set, the children are collected and attached as this level
     * ends: played together for ordering 0, sequentially otherwise. Nested set elements recurse
     * with their own AnimatorSet.
     */
    public static Animator parseAnimator(Context context, Resources resources, Resources.Theme theme, XmlPullParser parser,
            AttributeSet attrs, AnimatorSet parent, int ordering) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        Animator animator = null;
        ArrayList childAnimators = null;
        while (true) {
            int event = parser.next();
            int holderOnly = 0;
            // Stops on END_TAG (3) at or above the starting depth, which is the closing tag of the
            // enclosing element, or on END_DOCUMENT (1).
            if (event == 3 && parser.getDepth() <= depth || event == 1) {
                int index = 0;
                if (parent != null && childAnimators != null) {
                    Animator[] animators = new Animator[childAnimators.size()];
                    int size = childAnimators.size();
                    int position = 0;
                    while (index < size) {
                        Object child = childAnimators.get(index);
                        index++;
                        animators[position] = (Animator) child;
                        position++;
                    }
                    if (ordering == 0) {
                        parent.playTogether(animators);
                        return animator;
                    }
                    parent.playSequentially(animators);
                }
                return animator;
            }
            // Only START_TAG (2) events build animators; text and other events are skipped.
            if (event != 2) {
                continue;
            }
            String name = parser.getName();
            ValueAnimator valueAnimator;
            if (name.equals("objectAnimator")) {
                ObjectAnimator objectAnimator = new ObjectAnimator();
                valueAnimator = objectAnimator;
                parseValueAnimator(context, resources, theme, attrs, objectAnimator, parser);
                animator = valueAnimator;
            } else if (!name.equals("animator")) {
                if (name.equals("set")) {
                    AnimatorSet childSet = new AnimatorSet();
                    TypedArray array = TypedArrayUtils.obtainAttributes(resources, theme, attrs, AnimatorStyleables.ANIMATOR_SET);
                    // The child set's ordering is read only when the attribute is present, and
                    // defaults to 0 (together) otherwise.
                    parseAnimator(context, resources, theme, parser, attrs, childSet,
                            parser.getAttributeValue("http://schemas.android.com/apk/res/android", "ordering") != null
                            ? array.getInt(0, 0) : 0);
                    animator = childSet;
                    array.recycle();
                } else {
                    // A propertyValuesHolder element creates no animator. Its holders go onto the
                    // animator built most recently at this level, and holderOnly keeps them out of
                    // the child list.
                    if (!name.equals("propertyValuesHolder")) {
                        throw new RuntimeException("Unknown animator name: " + parser.getName());
                    }
                    AttributeSet holderAttrs = Xml.asAttributeSet(parser);
                    ArrayList holderList = null;
                    // Walks the run of sibling propertyValuesHolder elements until an END_TAG or
                    // END_DOCUMENT, reading each into one holder.
                    while (true) {
                        int eventType = parser.getEventType();
                        if (eventType == 3 || eventType == 1) {
                            break;
                        }
                        if (eventType != 2) {
                            parser.next();
                            continue;
                        }
                        if (parser.getName().equals("propertyValuesHolder")) {
                            TypedArray array = TypedArrayUtils.obtainAttributes(resources, theme, holderAttrs,
                                    AnimatorStyleables.PROPERTY_VALUES_HOLDER);
                            String propertyName = TypedArrayUtils.getNamedString(array, parser, "propertyName", 3);
                            // valueType 4 means no type was given, so it is inferred. A colour
                            // value gives type 3 (int with ArgbEvaluator); anything else gives
                            // type 0 (float).
                            int valueType;
                            if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "valueType")
                                    != null) {
                                valueType = array.getInt(2, 4);
                            } else {
                                valueType = 4;
                            }
                            int[] keyframeAttrs = AnimatorStyleables.KEYFRAME;
                            int resolvedType = valueType;
                            ArrayList keyframes = null;
                            while (true) {
                                int next = parser.next();
                                if (next == 3 || next == 1) {
                                    break;
                                }
                                if (parser.getName().equals("keyframe")) {
                                    // The type is inferred once, from the first keyframe, and
                                    // later keyframes reuse resolvedType.
                                    if (resolvedType == 4) {
                                        TypedArray typeArray = TypedArrayUtils.obtainAttributes(resources, theme,
                                                Xml.asAttributeSet(parser), keyframeAttrs);
                                        TypedValue value;
                                        if (!TypedArrayUtils.hasAttribute(parser, "value")) {
                                            value = null;
                                        } else {
                                            value = typeArray.peekValue(0);
                                        }
                                        resolvedType = value != null && isColorType(value.type) ? 3 : 0;
                                        typeArray.recycle();
                                    }
                                    TypedArray keyframeArray = TypedArrayUtils.obtainAttributes(resources, theme,
                                            Xml.asAttributeSet(parser), keyframeAttrs);
                                    boolean hasFraction = TypedArrayUtils.hasAttribute(parser, "fraction");
                                    // A fraction of -1 marks a keyframe as not yet placed. Such
                                    // keyframes are spread out after all keyframes are read.
                                    float fraction = -1.0F;
                                    if (hasFraction) {
                                        fraction = keyframeArray.getFloat(3, -1.0F);
                                    }
                                    TypedValue value;
                                    if (!TypedArrayUtils.hasAttribute(parser, "value")) {
                                        value = null;
                                    } else {
                                        value = keyframeArray.peekValue(0);
                                    }
                                    int hasValue;
                                    if (value != null) {
                                        hasValue = 1;
                                    } else {
                                        hasValue = 0;
                                    }
                                    int keyframeType;
                                    if (resolvedType == 4) {
                                        if (hasValue != 0 && isColorType(value.type)) {
                                            keyframeType = 3;
                                        } else {
                                            keyframeType = 0;
                                        }
                                    } else {
                                        keyframeType = resolvedType;
                                    }
                                    Keyframe keyframe;
                                    if (hasValue != 0) {
                                        // Type 0 gives a float keyframe, and types 1 and 3 give
                                        // int keyframes. Type 2 with a value gives no keyframe, so
                                        // it is dropped below. Keyframes without a value are
                                        // created empty, as float for type 0 and as int otherwise.
                                        if (keyframeType != 0) {
                                            if (keyframeType != 1 && keyframeType != 3) {
                                                keyframe = null;
                                            } else {
                                                keyframe = Keyframe.ofInt(fraction,
                                                        parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                                                        "value") != null ? keyframeArray.getInt(0, 0) : 0);
                                            }
                                        } else {
                                            keyframe = Keyframe.ofFloat(fraction,
                                                    parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                                                    "value") != null ? keyframeArray.getFloat(0, 0.0F) : 0.0F);
                                        }
                                    } else if (keyframeType == 0) {
                                        keyframe = Keyframe.ofFloat(fraction);
                                    } else {
                                        keyframe = Keyframe.ofInt(fraction);
                                    }
                                    int resourceId;
                                    if (parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                                            "interpolator") != null) {
                                        resourceId = keyframeArray.getResourceId(1, 0);
                                    } else {
                                        resourceId = 0;
                                    }
                                    // Only a positive resource id loads an interpolator; 0 means
                                    // none was set.
                                    if (resourceId > 0) {
                                        keyframe.setInterpolator(AnimationUtils.loadInterpolator(context, resourceId));
                                    }
                                    keyframeArray.recycle();
                                    if (keyframe != null) {
                                        if (keyframes == null) {
                                            keyframes = new ArrayList<>();
                                        }
                                        keyframes.add(keyframe);
                                    }
                                    parser.next();
                                }
                            }
                            int size;
                            PropertyValuesHolder holder;
                            // When keyframes exist, the sequence is normalised to span 0 to 1
                            // before the holder is built. When none exist, the holder comes from
                            // the element's valueFrom and valueTo instead.
                            if (keyframes != null && (size = keyframes.size()) > 0) {
                                Keyframe first = (Keyframe) keyframes.get(0);
                                Keyframe last = (Keyframe) keyframes.get(size - 1);
                                float lastFraction = last.getFraction();
                                Class<Integer> intType = int.class;
                                Class<Float> floatType = float.class;
                                // If the last keyframe is below 1, an unplaced one is moved to 1,
                                // and a placed one gets a new keyframe of the same value kind
                                // appended at 1. The first keyframe is handled the same way at 0.
                                if (lastFraction < 1.0F) {
                                    if (lastFraction < 0.0F) {
                                        last.setFraction(1.0F);
                                    } else {
                                        keyframes.add(keyframes.size(),
                                                last.getType() == floatType ? Keyframe.ofFloat(1.0F)
                                                : last.getType() == intType ? Keyframe.ofInt(1.0F)
                                                : Keyframe.ofObject(1.0F));
                                        size++;
                                    }
                                }
                                float firstFraction = first.getFraction();
                                if (firstFraction != 0.0F) {
                                    if (firstFraction < 0.0F) {
                                        first.setFraction(0.0F);
                                    } else {
                                        keyframes.add(0,
                                                first.getType() == floatType ? Keyframe.ofFloat(0.0F)
                                                : first.getType() == intType ? Keyframe.ofInt(0.0F)
                                                : Keyframe.ofObject(0.0F));
                                        size++;
                                    }
                                }
                                Keyframe[] frames = new Keyframe[size];
                                keyframes.toArray(frames);
                                // Spread keyframes without a fraction evenly between their neighbours
                                for (int frameIndex = 0; frameIndex < size; frameIndex++) {
                                    Keyframe frame = frames[frameIndex];
                                    if (frame.getFraction() < 0.0F) {
                                        if (frameIndex == 0) {
                                            frame.setFraction(0.0F);
                                        } else {
                                            int lastIndex = size - 1;
                                            if (frameIndex == lastIndex) {
                                                frame.setFraction(1.0F);
                                            } else {
                                                int end = frameIndex;
                                                // Finds where the run of unplaced keyframes ends.
                                                // The scan stops before the last index, because
                                                // normalisation has already placed that keyframe.
                                                for (int scan = frameIndex + 1; scan < lastIndex && !(frames[scan].getFraction() >= 0.0F); scan++) {
                                                    end = scan;
                                                }
                                                // Example: fractions 0, -1, -1, 1 give a run from
                                                // index 1 to 2 and a step of (1 - 0) / (2 - 1 + 2) =
                                                // 1/3, so the gaps become 1/3 and 2/3.
                                                float step = (frames[end + 1].getFraction()
                                                        - frames[frameIndex - 1].getFraction()) / (end - frameIndex + 2);
                                                for (int fill = frameIndex; fill <= end; fill++) {
                                                    frames[fill].setFraction(frames[fill - 1].getFraction() + step);
                                                }
                                            }
                                        }
                                    }
                                }
                                holder = PropertyValuesHolder.ofKeyframe(propertyName, frames);
                                // Colour keyframes get ArgbEvaluator so that each colour channel
                                // is interpolated separately.
                                if (resolvedType == 3) {
                                    holder.setEvaluator(ArgbEvaluator.INSTANCE);
                                }
                            } else {
                                holder = null;
                            }
                            if (holder == null) {
                                // With no usable keyframes, the holder falls back to the
                                // valueFrom/valueTo pair at indices 0 and 1, using the declared
                                // valueType rather than a keyframe-inferred one.
                                holder = createPropertyValuesHolder(array, valueType, 0, 1, propertyName);
                            }
                            if (holder != null) {
                                if (holderList == null) {
                                    holderList = new ArrayList<>();
                                }
                                holderList.add(holder);
                            }
                            array.recycle();
                        }
                        parser.next();
                    }
                    PropertyValuesHolder[] holders;
                    if (holderList != null) {
                        int size = holderList.size();
                        holders = new PropertyValuesHolder[size];
                        for (int holderIndex = 0; holderIndex < size; holderIndex++) {
                            holders[holderIndex] = (PropertyValuesHolder) holderList.get(holderIndex);
                        }
                    } else {
                        holders = null;
                    }
                    // Holders apply only when the latest animator at this level is a
                    // ValueAnimator. With no earlier animator, they are discarded.
                    if (holders != null && animator instanceof ValueAnimator) {
                        ((ValueAnimator) animator).setValues(holders);
                    }
                    holderOnly = 1;
                }
            } else {
                valueAnimator = parseValueAnimator(context, resources, theme, attrs, null, parser);
                animator = valueAnimator;
            }
            // Child animators are remembered only when there is a parent set to receive them.
            if (parent != null && holderOnly == 0) {
                if (childAnimators == null) {
                    childAnimators = new ArrayList<>();
                }
                childAnimators.add(animator);
            }
        }
    }

    public static ArrayListBuilder newListBuilder() {
        return new ArrayListBuilder(10);
    }

    /**
     * Suspends the coroutine for timeMillis. A zero or negative delay returns Unit at once without
     * suspending, and Long.MAX_VALUE never schedules a resume. Returns COROUTINE_SUSPENDED when
     * the call actually suspends, and Unit otherwise.
     */
    public static final Object delay(long timeMillis, Continuation continuation) {
        if (timeMillis > 0L) {
            CancellableTask task = new CancellableTask(1, SupportUtils.intercepted(continuation));
            task.initCancellability();
            if (timeMillis < Long.MAX_VALUE) {
                getDelay(task.context).scheduleResume(timeMillis, task);
            }
            Object result = task.getResult();
            if (result == SuspendMarker.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Encodes a millisecond count with its low bit set to 1, which tells it apart from
     * toDuration's nanosecond form. For example, 3 ms becomes (3 << 1) + 1 = 7.
     */
    public static final long durationOfMillis(long millis) {
        int durationMarker = DurationConstants.LOAD_MARKER;
        int unitMarker = DurationUnits.LOAD_MARKER;
        return (millis << 1) + 1L;
    }

    /** durationOfMillis under the name Duration's constants use. */
    public static final long encodeDelay(long millis) {
        return durationOfMillis(millis);
    }

    /**
     * Reuses the dispatcher behind a DispatcherExecutor instead of wrapping it again. Any other
     * executor is wrapped in a new ExecutorDispatcher.
     */
    public static final CoroutineDispatcher asDispatcher(Executor executor) {
        DispatcherExecutor wrapper;
        if (executor instanceof DispatcherExecutor) {
            wrapper = (DispatcherExecutor) executor;
        } else {
            wrapper = null;
        }
        if (wrapper != null) {
            return wrapper.dispatcher;
        }
        return new ExecutorDispatcher(executor);
    }

    /**
     * delay schedules through the context's interceptor when it implements DelayProvider, and
     * through the shared DefaultDelay otherwise.
     */
    public static final DelayProvider getDelay(CoroutineContext context) {
        CoroutineContext.Element element = context.get(ContinuationInterceptor.Key);
        DelayProvider delay;
        if (element instanceof DelayProvider) {
            delay = (DelayProvider) element;
        } else {
            delay = null;
        }
        return delay == null ? DefaultDelay.INSTANCE : delay;
    }

    /**
     * Uses the identity hash, so the label does not change when hashCode is overridden. For
     * example, an identity hash of 255 gives "ff".
     */
    public static final String hexIdentity(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }

    /**
     * Builds a holder from the TypedArray slots fromIndex and toIndex, either of which may be
     * empty. valueType 4 resolves to 3 if either value is a colour, and to 0 otherwise. Type 2
     * builds a path-morphing holder, types 1 and 3 build int holders (3 with ArgbEvaluator), and
     * type 0 builds float holders.
     */
    public static PropertyValuesHolder createPropertyValuesHolder(TypedArray array, int valueType, int fromIndex,
            int toIndex, String propertyName) {
        TypedValue fromValue = array.peekValue(fromIndex);
        int hasFrom;
        if (fromValue != null) {
            hasFrom = 1;
        } else {
            hasFrom = 0;
        }
        int fromType;
        if (hasFrom != 0) {
            fromType = fromValue.type;
        } else {
            fromType = 0;
        }
        TypedValue toValue = array.peekValue(toIndex);
        int hasTo;
        if (toValue != null) {
            hasTo = 1;
        } else {
            hasTo = 0;
        }
        int toType;
        if (hasTo != 0) {
            toType = toValue.type;
        } else {
            toType = 0;
        }
        if (valueType == 4) {
            if (hasFrom != 0 && isColorType(fromType) || hasTo != 0 && isColorType(toType)) {
                valueType = 3;
            } else {
                valueType = 0;
            }
        }
        int isFloat = valueType == 0 ? 1 : 0;
        PropertyValuesHolder holder = null;
        // Path values: when both are present they must be morphable, or InflateException is
        // thrown. A single present path gives a one-value holder, and no path gives null.
        if (valueType == 2) {
            String fromPath = array.getString(fromIndex);
            String toPath = array.getString(toIndex);
            PathParser.PathDataNode[] fromNodes = PathParser.createNodesFromPathData(fromPath);
            PathParser.PathDataNode[] toNodes = PathParser.createNodesFromPathData(toPath);
            if (fromNodes != null || toNodes != null) {
                if (fromNodes != null) {
                    PathEvaluator evaluator = new PathEvaluator();
                    if (toNodes != null) {
                        if (!PathParser.canMorph(fromNodes, toNodes)) {
                            throw new InflateException(ValueUtils.concat4(" Can't morph from ", fromPath, " to ", toPath));
                        }
                        return PropertyValuesHolder.ofObject(propertyName, evaluator, fromNodes, toNodes);
                    }
                    return PropertyValuesHolder.ofObject(propertyName, evaluator, new Object[]{fromNodes});
                }
                if (toNodes != null) {
                    return PropertyValuesHolder.ofObject(propertyName, new PathEvaluator(), new Object[]{toNodes});
                }
            }
            return null;
        }
        ArgbEvaluator evaluator;
        if (valueType == 3) {
            evaluator = ArgbEvaluator.INSTANCE;
        } else {
            evaluator = null;
        }
        if (isFloat != 0) {
            if (hasFrom != 0) {
                float from;
                // Type 5 values are read with getDimension so their units resolve to pixels; other
                // values are read with getFloat.
                if (fromType == 5) {
                    from = array.getDimension(fromIndex, 0.0F);
                } else {
                    from = array.getFloat(fromIndex, 0.0F);
                }
                holder = hasTo != 0
                        ? PropertyValuesHolder.ofFloat(propertyName, from,
                        toType == 5 ? array.getDimension(toIndex, 0.0F) : array.getFloat(toIndex, 0.0F))
                        : PropertyValuesHolder.ofFloat(propertyName, from);
            } else {
                // With no from value, the float holder uses only the to slot, and reads 0 if that
                // slot is empty too.
                holder = PropertyValuesHolder.ofFloat(propertyName,
                        toType == 5 ? array.getDimension(toIndex, 0.0F) : array.getFloat(toIndex, 0.0F));
            }
        } else if (hasFrom != 0) {
            // For int holders, dimensions are truncated to int, colours are read with getColor and
            // everything else with getInt. With neither value present, the holder stays null.
            int from;
            if (fromType == 5) {
                from = (int) array.getDimension(fromIndex, 0.0F);
            } else if (isColorType(fromType)) {
                from = array.getColor(fromIndex, 0);
            } else {
                from = array.getInt(fromIndex, 0);
            }
            if (hasTo != 0) {
                holder = PropertyValuesHolder.ofInt(propertyName, from,
                        toType == 5 ? (int) array.getDimension(toIndex, 0.0F)
                        : isColorType(toType) ? array.getColor(toIndex, 0) : array.getInt(toIndex, 0));
            } else {
                holder = PropertyValuesHolder.ofInt(propertyName, from);
            }
        } else if (hasTo != 0) {
            holder = PropertyValuesHolder.ofInt(propertyName,
                    toType == 5 ? (int) array.getDimension(toIndex, 0.0F)
                    : isColorType(toType) ? array.getColor(toIndex, 0) : array.getInt(toIndex, 0));
        }
        if (holder != null && evaluator != null) {
            holder.setEvaluator(evaluator);
        }
        return holder;
    }

    /**
     * Offers the exception to every registered handler, then to the current thread's
     * uncaught-exception handler after attaching a DiagnosticException built from the context. A
     * failing handler does not stop the others. Its failure is reported at once, wrapped with the
     * original exception added as suppressed, unless it is the same exception.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        for (ExceptionHandler handler : (List<ExceptionHandler>) ExceptionHandlers.ALL) {
            try {
                handler.handleException(exception);
            } catch (Throwable handlerFailure) {
                Throwable reported;
                if (exception == handlerFailure) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerFailure);
                    CloseableKt.addSuppressed(reported, exception);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }
        try {
            CloseableKt.addSuppressed(exception, new DiagnosticException(context));
        } catch (Throwable ignored) {}
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    /**
     * Derives a PBKDF2-HMAC-SHA256 hash with 120000 iterations and a 256-bit key, returned as 64
     * lower-case hex characters. saltHex is decoded two characters per byte, so "0a1b" gives
     * {0x0a, 0x1b}, and an odd trailing character is ignored. Any exception is rethrown without
     * being declared.
     */
    public static String hashPassword(String password, String saltHex) {
        try {
            char[] chars = password.toCharArray();
            int saltLength = saltHex.length() / 2;
            byte[] salt = new byte[saltLength];
            for (int index = 0; index < saltLength; index++) {
                int offset = index * 2;
                int high = Character.digit(saltHex.charAt(offset), 16) << 4;
                salt[index] = (byte) (Character.digit(saltHex.charAt(offset + 1), 16) + high);
            }
            PBEKeySpec spec = new PBEKeySpec(chars, salt, 120000, 256);
            byte[] encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            // clearPassword wipes the spec's internal copy of the password once the key has been
            // derived.
            spec.clearPassword();
            return toHex(encoded);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Formats each byte as two lower-case hex digits with no separator. Masking with 0xff turns
     * byte -1 into 255, so {-1, 16} becomes "ff10".
     */
    public static String toHex(byte[] bytes) {
        try {
            StringBuilder builder = new StringBuilder();
            ((Appendable) builder).append((CharSequence) "");
            int count = 0;
            for (byte value : bytes) {
                if (++count > 1) {
                    ((Appendable) builder).append((CharSequence) "");
                }
                ((Appendable) builder)
                        .append((CharSequence) String.format("%02x",
                        Arrays.copyOf(new Object[]{Integer.valueOf(value & 0xff)}, 1)));
            }
            ((Appendable) builder).append((CharSequence) "");
            return builder.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Colour test shared by the animator parsers: TypedValue types 28 through 31 inclusive count
     * as colours.
     */
    public static boolean isColorType(int type) {
        return type >= 28 && type <= 31;
    }

    /**
     * Returns an immutable one-element list, so add and set throw.
     */
    public static List singletonList(Object value) {
        return Collections.singletonList(value);
    }

    /**
     * Reads an animator element's attributes into result. It reuses animator when one is given
     * (objectAnimator elements) and otherwise creates a plain ValueAnimator. Attributes absent
     * from the XML take defaults: duration 300 ms, start offset 0, repeat count 0 and repeat mode
     * 1.
     */
    public static ValueAnimator parseValueAnimator(Context context, Resources resources, Resources.Theme theme,
            AttributeSet attrs, ObjectAnimator animator, XmlPullParser parser) {
        TypedArray array = TypedArrayUtils.obtainAttributes(resources, theme, attrs, AnimatorStyleables.ANIMATOR);
        TypedArray propertyArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, AnimatorStyleables.PROPERTY_ANIMATOR);
        ValueAnimator result;
        if (animator == null) {
            result = new ValueAnimator();
        } else {
            result = animator;
        }
        long duration = TypedArrayUtils.hasAttribute(parser, "duration") ? array.getInt(1, 300) : 300;
        long startOffset = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startOffset") != null
                ? array.getInt(2, 0) : 0;
        int valueType;
        if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "valueType") != null) {
            valueType = array.getInt(7, 4);
        } else {
            valueType = 4;
        }
        // A value holder is built only when both valueFrom and valueTo are present. An unset
        // valueType is inferred from those two values, the same way createPropertyValuesHolder
        // infers it.
        if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "valueFrom") != null
                && parser.getAttributeValue("http://schemas.android.com/apk/res/android", "valueTo") != null) {
            if (valueType == 4) {
                TypedValue fromValue = array.peekValue(5);
                int hasFrom;
                if (fromValue != null) {
                    hasFrom = 1;
                } else {
                    hasFrom = 0;
                }
                int fromType = hasFrom != 0 ? fromValue.type : 0;
                TypedValue toValue = array.peekValue(6);
                int hasTo;
                if (toValue != null) {
                    hasTo = 1;
                } else {
                    hasTo = 0;
                }
                int toType = hasTo != 0 ? toValue.type : 0;
                if (hasFrom != 0 && isColorType(fromType) || hasTo != 0 && isColorType(toType)) {
                    valueType = 3;
                } else {
                    valueType = 0;
                }
            }
            // The holder is built with an empty property name.
            PropertyValuesHolder holder = createPropertyValuesHolder(array, valueType, 5, 6, "");
            if (holder != null) {
                result.setValues(holder);
            }
        }
        result.setDuration(duration);
        result.setStartDelay(startOffset);
        result.setRepeatCount(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "repeatCount")
                != null ? array.getInt(3, 0) : 0);
        result.setRepeatMode(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "repeatMode")
                != null ? array.getInt(4, 1) : 1);
        // Object animators take either a motion path (pathData) or a single propertyName.
        if (propertyArray != null && animator != null) {
            ObjectAnimator objectAnimator = (ObjectAnimator) result;
            String pathData = TypedArrayUtils.getNamedString(propertyArray, parser, "pathData", 1);
            if (pathData != null) {
                String propertyXName = TypedArrayUtils.getNamedString(propertyArray, parser, "propertyXName", 2);
                String propertyYName = TypedArrayUtils.getNamedString(propertyArray, parser, "propertyYName", 3);
                // A path needs at least one of propertyXName and propertyYName. With neither,
                // InflateException reports the XML position.
                if (propertyXName == null && propertyYName == null) {
                    throw new InflateException(propertyArray.getPositionDescription()
                            + " propertyXName or propertyYName is needed for PathData");
                }
                Path path = new Path();
                PathParser.PathDataNode[] nodes = PathParser.createNodesFromPathData(pathData);
                if (nodes != null) {
                    try {
                        PathParser.PathDataNode.nodesToPath(nodes, path);
                    } catch (RuntimeException e) {
                        InflateErrors.raise("Error in parsing ".concat(pathData), e);
                        return null;
                    }
                } else {
                    path = null;
                }
                // The first pass records the cumulative length at the start of each contour, as
                // [0, L1, L1+L2, ...]. Subtracting these turns an overall distance into an offset
                // within the current contour.
                PathMeasure measure = new PathMeasure(path, false);
                ArrayList contourLengths = new ArrayList<>();
                contourLengths.add(Float.valueOf(0.0F));
                float totalLength = 0.0F;
                do {
                    totalLength = measure.getLength() + totalLength;
                    contourLengths.add(Float.valueOf(totalLength));
                } while (measure.nextContour());
                // Sample up to 100 points along the path
                PathMeasure pointMeasure = new PathMeasure(path, false);
                // Samples are spaced about every 0.5 units and capped at 100. A 20-unit path gives
                // min(100, 41) = 41 points with step 0.5; a 100-unit path gives 100 points with
                // step 100/99.
                int pointCount = Math.min(100, (int) (totalLength / 0.5F) + 1);
                float[] xValues = new float[pointCount];
                float[] yValues = new float[pointCount];
                float[] position = new float[2];
                float step = totalLength / (pointCount - 1);
                float distance = 0.0F;
                int contourIndex = 0;
                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                    // The position is read relative to the current contour's start. When the next
                    // distance passes the start of the following contour, the measure moves on to
                    // that contour.
                    pointMeasure.getPosTan(distance - (Float) contourLengths.get(contourIndex), position, null);
                    xValues[pointIndex] = position[0];
                    yValues[pointIndex] = position[1];
                    int nextContour = contourIndex + 1;
                    distance += step;
                    if (nextContour < contourLengths.size() && distance > (Float) contourLengths.get(nextContour)) {
                        pointMeasure.nextContour();
                        contourIndex = nextContour;
                    }
                }
                PropertyValuesHolder xHolder;
                if (propertyXName != null) {
                    xHolder = PropertyValuesHolder.ofFloat(propertyXName, xValues);
                } else {
                    xHolder = null;
                }
                PropertyValuesHolder yHolder;
                if (propertyYName != null) {
                    yHolder = PropertyValuesHolder.ofFloat(propertyYName, yValues);
                } else {
                    yHolder = null;
                }
                // Only the non-null axis holders are set; when both names are given, both holders
                // are set together.
                if (xHolder == null) {
                    objectAnimator.setValues(yHolder);
                } else if (yHolder == null) {
                    objectAnimator.setValues(xHolder);
                } else {
                    objectAnimator.setValues(xHolder, yHolder);
                }
            } else {
                objectAnimator.setPropertyName(TypedArrayUtils.getNamedString(propertyArray, parser, "propertyName", 0));
            }
        }
        // An interpolator id of 0, or no interpolator attribute, leaves the animator's default
        // interpolator in place.
        int resourceId;
        if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "interpolator") != null) {
            resourceId = array.getResourceId(0, 0);
        } else {
            resourceId = 0;
        }
        if (resourceId > 0) {
            result.setInterpolator(AnimationUtils.loadInterpolator(context, resourceId));
        }
        // Both typed arrays are recycled only after all reads from them are done.
        array.recycle();
        if (propertyArray != null) {
            propertyArray.recycle();
        }
        return result;
    }

    /**
     * Returning null means no synchronous result, so the caller goes on to launch the intent.
     */
    public ActivityResultContract.SynchronousResult createResult(HostContext context, Object input) {
        return null;
    }

    /**
     * Subclasses build the intent that starts the activity for the given input.
     */
    public abstract Intent createIntent(HostContext context, Object input);

    /**
     * Subclasses turn the returned intent and result code into the result value.
     */
    public abstract Object parseResult(Intent intent, int resultCode);

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged and the
        // RuntimeException return is never produced. Callers write throw sneakyThrow(e) so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}

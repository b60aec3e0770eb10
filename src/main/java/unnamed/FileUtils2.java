package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.style.IETFUtils;

/**
 * File and Markdown helpers: splitting Markdown into text runs and pipe tables, loading an image
 * for the PDF export, the backdrop theme of a folder, reading streams, the storage permission
 * asked before a picker opens, bounded numeric system properties, and the X.500 name helpers of
 * ElementSet (handed to bcprov's IETFUtils).
 */
public final class FileUtils2 {

    /** Images in the PDF are decoded to at most this many pixels on the long side. */
    private static final int MAX_IMAGE_PX = 1600;

    private FileUtils2() {
    }

    /**
     * Splits Markdown into blocks in order: runs of text (MarkdownTextItem, trimmed, blank runs
     * dropped) and tables (Table: a "|"-row, a separator row of dashes, then its "|"-rows). Lines in
     * fenced code blocks are always text.
     */
    public static ArrayList<MarkdownBlock> parseBlocks(String markdown) {
        ArrayList<MarkdownBlock> blocks = new ArrayList<>();
        List<String> lines = StringUtils.lines(markdown);
        StringBuilder text = new StringBuilder();
        boolean inFence = false;
        int i = 0;
        while (i < lines.size()) {
            String line = lines.get(i);
            String trimmed = line.trim();
            if (trimmed.startsWith("```")) {
                inFence = !inFence;
            }
            if (!inFence && isRow(trimmed) && i + 1 < lines.size() && isSeparator(lines.get(i + 1).trim())) {
                flushText(blocks, text);
                ArrayList<String> header = cells(trimmed);
                List<List<String>> rows = new ArrayList<>();
                i += 2;
                while (i < lines.size() && isRow(lines.get(i).trim())) {
                    rows.add(cells(lines.get(i).trim()));
                    i++;
                }
                blocks.add(new Table(header, rows));
                continue;
            }
            text.append(line).append('\n');
            i++;
        }
        flushText(blocks, text);
        return blocks;
    }

    /** The same split as parseBlocks, as the PPT outline reads it. */
    public static ArrayList<MarkdownBlock> splitBlocks(String markdown) {
        return parseBlocks(markdown);
    }

    private static void flushText(ArrayList<MarkdownBlock> blocks, StringBuilder text) {
        String run = text.toString().trim();
        if (!run.isEmpty()) {
            blocks.add(new MarkdownTextItem(run));
        }
        text.setLength(0);
    }

    private static boolean isRow(String line) {
        return line.startsWith("|") && line.length() > 1;
    }

    private static boolean isSeparator(String line) {
        if (!isRow(line)) return false;
        for (String cell : cells(line)) {
            String c = cell.trim();
            if (c.isEmpty() || !c.matches(":?-+:?")) return false;
        }
        return true;
    }

    private static ArrayList<String> cells(String row) {
        String inner = row;
        if (inner.startsWith("|")) inner = inner.substring(1);
        if (inner.endsWith("|")) inner = inner.substring(0, inner.length() - 1);
        ArrayList<String> out = new ArrayList<>();
        for (String cell : inner.split("\\|", -1)) {
            out.add(cell.trim());
        }
        return out;
    }

    /** The image file decoded for the PDF (sampled down to at most 1600 px), or null if it fails. */
    public static PdfImage loadImage(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_IMAGE_PX) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return bitmap == null ? null : new PdfImage(bitmap);
    }

    /** The slide theme that goes with a backdrop folder, or null (also for a null folder). */
    public static Theme themeForFolder(String folder) {
        return folder == null ? null : Theme.forFolder(folder);
    }

    /**
     * Reads up to len bytes, blocking until that many arrived or the stream ended; returns how many
     * were read (fewer, down to 0, only at the end of the stream).
     */
    public static int readAvailable(InputStream in, byte[] b, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(b, off + total, len - total);
            if (n < 0) break;
            total += n;
        }
        return total;
    }

    /** As readAvailable: the count read, short only when the stream ended. */
    public static int readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        return readAvailable(in, b, off, len);
    }

    /** Everything left in the stream. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static final int STORAGE_REQUEST = 0x7A;

    /**
     * Asks for permission to read the phone's pictures and files when the app does not have it yet,
     * then runs the callback with whether it had it (the picker opens either way).
     */
    public static void runWithPermission(Activity activity, Function1<Object, Object> callback) {
        String permission = android.os.Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, STORAGE_REQUEST);
        }
        callback.invoke(granted);
    }

    /**
     * A long system property, or the default when it is not set; a value that is not a number or
     * lies outside min..max is an error (kotlinx's systemProp).
     */
    public static long getLongProperty(String name, long defaultValue, long min, long max) {
        String value = System.getProperty(name);
        if (value == null) return defaultValue;
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        if (parsed < min || parsed > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max
                    + ", but is '" + parsed + "'");
        }
        return parsed;
    }

    /** The canonical string of an attribute value (RFC 4518 folding, as BouncyCastle's IETFUtils). */
    public static String normalize(Asn1Encodable value) {
        try {
            return IETFUtils.canonicalString(ASN1Primitive.fromByteArray(value.toPrimitive().getEncoded()));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Appends "type=value", the type by its symbol in oidSymbols where it has one (IETFUtils). */
    public static void appendRdn(StringBuffer buffer, TypeAndValue typeAndValue, java.util.Hashtable oidSymbols) {
        try {
            IETFUtils.appendTypeAndValue(buffer, AttributeTypeAndValue.getInstance(typeAndValue.getEncoded()), oidSymbols);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}

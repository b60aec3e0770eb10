/*
 * Unzips the whole stream into memory, keyed by entry name, and then parses four parts in a fixed
 * order: the workbook relationships, the workbook (its sheet list and 1904 flag), the shared
 * strings and the styles. Only workbook.xml is required; the other three may be absent and leave
 * their tables empty. Sheet data is not parsed here; Resource.open later serves a sheet's stored
 * bytes, so close must come after all sheets are read.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An xlsx workbook read from a stream (as fastexcel's ReadableWorkbook): its sheets in tab order,
 * the shared strings, the number format of each cell style and whether dates count from 1904.
 * The parts are kept in memory, each at most 20 MB; resource opens a sheet's part.
 */
public final class Workbook implements Closeable {
    /**
     * 20 MB is 20,971,520 bytes, and the limit applies to each unzipped part, not to the archive
     * as a whole.
     */
    private static final long MAX_PART_SIZE = 20L * 1024 * 1024;

    public final WorkbookSettings settings;
    public final Resource resource = new Resource();
    public boolean date1904;

    private final Map<String, byte[]> parts = new HashMap<>();
    private final List<SheetEntry> sheets = new ArrayList<>();
    private final Map<String, String> relationTargets = new HashMap<>();
    private final List<String> sharedStrings = new ArrayList<>();
    /**
     * Holds one entry per xf inside cellXfs, in file order, so a cell's style index is a list
     * index. Entries may be null.
     */
    private final List<String> styleFormats = new ArrayList<>();
    private final Map<Integer, String> customFormats = new HashMap<>();

    /** Opens a sheet's part (xl/worksheets/sheetN.xml) as a stream. */
    public final class Resource {
        /**
         * Resolves through relationTargets, which is keyed by relationship Id, and then through
         * partPath. A missing target or part throws UncheckedIOException, since open declares no
         * checked exception.
         */
        public InputStream open(SheetEntry entry) {
            String target = relationTargets.get(entry.sheetName);
            byte[] part = target == null ? null : parts.get(partPath(target));
            if (part == null) {
                throw new UncheckedIOException(new IOException("No part for sheet " + entry.sheetName));
            }
            return new ByteArrayInputStream(part);
        }
    }

    public Workbook(InputStream input, WorkbookSettings settings) throws IOException {
        this.settings = settings;
        ZipInputStream zip = new ZipInputStream(input);
        byte[] chunk = new byte[8192];
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            long total = 0;
            for (int n = zip.read(chunk); n > 0; n = zip.read(chunk)) {
                total += n;
                // The running total is checked before each write, so a part of exactly 20,971,520
                // bytes is kept, and the chunk that passes that size aborts the whole constructor.
                if (total > MAX_PART_SIZE) {
                    throw new IOException("Part too large: " + entry.getName());
                }
                out.write(chunk, 0, n);
            }
            // Backslash separators become slashes so that names still match paths like
            // xl/workbook.xml. A repeated entry name keeps the later bytes.
            this.parts.put(entry.getName().replace('\\', '/'), out.toByteArray());
        }
        try {
            readRelations();
            readWorkbook();
            readSharedStrings();
            readStyles();
        } catch (XmlPullParserException e) {
            // Parser errors are wrapped so callers see only IOException; a NumberFormatException
            // from readStyles passes through unwrapped.
            throw new IOException(e);
        }
    }

    /** The sheets in tab order. */
    public Stream<SheetEntry> rows() {
        return this.sheets.stream();
    }

    /** The shared string at index, or "" when there is none. */
    public String getSharedString(int index) {
        return index >= 0 && index < this.sharedStrings.size() ? this.sharedStrings.get(index) : "";
    }

    /** The number format code of cell style index, or null for the general format. */
    public String getNumberFormat(int styleIndex) {
        // Example: a cell with s="3" gets the code of the fourth xf in cellXfs, and an index past
        // the list gives null, the same as a General style.
        return styleIndex >= 0 && styleIndex < this.styleFormats.size() ? this.styleFormats.get(styleIndex) : null;
    }

    @Override
    public void close() {
        // Only the raw parts are cleared. Sheets, strings and formats stay readable, but every
        // later Resource.open throws.
        this.parts.clear();
    }

    /**
     * Example: "worksheets/sheet1.xml" and "/xl/worksheets/sheet1.xml" both become
     * "xl/worksheets/sheet1.xml".
     */
    private static String partPath(String target) {
        String path = target.startsWith("/") ? target.substring(1) : target;
        return path.startsWith("xl/") ? path : "xl/" + path;
    }

    /**
     * Null means the part is absent, which callers treat as optional, or as fatal for
     * workbook.xml. The null encoding lets the parser take the encoding from the XML declaration.
     */
    private XmlPullParser parser(String name) throws XmlPullParserException {
        byte[] part = this.parts.get(name);
        if (part == null) {
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(part), null);
        return parser;
    }

    private void readRelations() throws IOException, XmlPullParserException {
        XmlPullParser parser = parser("xl/_rels/workbook.xml.rels");
        if (parser == null) {
            return;
        }
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Relationships lacking an Id or Target are skipped, and a repeated Id keeps its last
            // Target.
            if (event == XmlPullParser.START_TAG && "Relationship".equals(parser.getName())) {
                String id = parser.getAttributeValue(null, "Id");
                String target = parser.getAttributeValue(null, "Target");
                if (id != null && target != null) {
                    this.relationTargets.put(id, target);
                }
            }
        }
    }

    private void readWorkbook() throws IOException, XmlPullParserException {
        XmlPullParser parser = parser("xl/workbook.xml");
        if (parser == null) {
            throw new IOException("Not an xlsx workbook");
        }
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("workbookPr".equals(parser.getName())) {
                String value = parser.getAttributeValue(null, "date1904");
                // Only "1" or "true" turn on the 1904 date system; any other value, or a missing
                // attribute, leaves it false.
                this.date1904 = "1".equals(value) || "true".equals(value);
            } else if ("sheet".equals(parser.getName())) {
                String relationId = null;
                // The relationship id is a namespaced attribute, so every attribute is scanned for
                // the name "id". The last match wins, and a sheet without one gets a null id.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if ("id".equals(parser.getAttributeName(i))) {
                        relationId = parser.getAttributeValue(i);
                    }
                }
                this.sheets.add(new SheetEntry(this, relationId, parser.getAttributeValue(null, "name")));
            }
        }
    }

    private void readSharedStrings() throws IOException, XmlPullParserException {
        XmlPullParser parser = parser("xl/sharedStrings.xml");
        if (parser == null) {
            return;
        }
        // text is non-null only between <si> and </si>, and rich-text runs append each <t> to it:
        // <si><r><t>Ab</t></r><r><t>c</t></r></si> gives "Abc".
        StringBuilder text = null;
        boolean inText = false;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if ("si".equals(parser.getName())) {
                    text = new StringBuilder();
                } else if ("t".equals(parser.getName())) {
                    inText = true;
                } else if ("rPh".equals(parser.getName())) {
                    // Phonetic runs are not part of the cell text.
                    skip(parser);
                }
            } else if (event == XmlPullParser.TEXT && inText && text != null) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                if ("t".equals(parser.getName())) {
                    inText = false;
                } else if ("si".equals(parser.getName()) && text != null) {
                    // Each si adds one entry, even when empty, so a cell's shared-string index
                    // stays aligned with this list.
                    this.sharedStrings.add(text.toString());
                    text = null;
                }
            }
        }
    }

    private void readStyles() throws IOException, XmlPullParserException {
        XmlPullParser parser = parser("xl/styles.xml");
        if (parser == null) {
            return;
        }
        // Tracks cellXfs so that xf elements under cellStyleXfs are not counted as cell style
        // indices.
        boolean inCellFormats = false;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("numFmt".equals(name)) {
                    String id = parser.getAttributeValue(null, "numFmtId");
                    String code = parser.getAttributeValue(null, "formatCode");
                    if (id != null && code != null) {
                        this.customFormats.put(Integer.parseInt(id), code);
                    }
                } else if ("cellXfs".equals(name)) {
                    inCellFormats = true;
                } else if ("xf".equals(name) && inCellFormats) {
                    String id = parser.getAttributeValue(null, "numFmtId");
                    // An xf without numFmtId still adds null to keep indices aligned. Custom codes
                    // are only found if their numFmt came earlier in the file.
                    this.styleFormats.add(id == null ? null : formatCode(Integer.parseInt(id)));
                }
            } else if (event == XmlPullParser.END_TAG && "cellXfs".equals(parser.getName())) {
                inCellFormats = false;
            }
        }
    }

    /** A custom format code, or the built-in one for the ids that mean dates and times. */
    private String formatCode(int id) {
        String custom = this.customFormats.get(id);
        if (custom != null) {
            return custom;
        }
        // A custom code wins over a built-in id. Otherwise 14 gives "yyyy-mm-dd", 20 gives
        // "hh:mm:ss" and 22 gives "yyyy-mm-dd hh:mm", while 0 or 2 give null.
        if (id >= 14 && id <= 17) {
            return "yyyy-mm-dd";
        }
        if (id >= 18 && id <= 21 || id == 45 || id == 46 || id == 47) {
            return "hh:mm:ss";
        }
        if (id == 22) {
            return "yyyy-mm-dd hh:mm";
        }
        return null;
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Starts inside the element whose START_TAG was just read, at depth 1, and returns once
        // the matching END_TAG brings depth to 0. END_DOCUMENT ends it early on truncated input.
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }
}

/*
 * Pulls readable text out of docx, xlsx and plain-text attachments and returns it as an Extracted,
 * which pairs the text with an optional message string. The docx path reads word/document.xml
 * through readZipEntry and scans it with the regex constants. The xlsx path streams rows from a
 * Workbook into a StringBuilder through SheetSummaryAction. Plain text is read whole as UTF-8.
 * Each reader casts the DataFetcher to AppContext and the ContentRequest to UriRef to open the
 * content stream. findSheetPath and cellText are helpers for sheet lookup and cell values in a
 * workbook.
 */
package unnamed;

import java.util.stream.Stream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// docx / xlsx / 纯文本文件的文本抽取。
public abstract class DocumentTextExtractor {

    // <mergeCell ref="A1:B2" …/> 里的合并范围
    public static final Regex MERGE_CELL_PATTERN = new Regex("<mergeCell ref=\"([^\"]+)\"");
    public static final Regex mergeCellPattern = MERGE_CELL_PATTERN;
    public static final Regex RELATIONSHIP_PATTERN = new Regex("<Relationship\\b[^>]*/?>"); // workbook 关系表里的 <Relationship> 标签
    public static final Regex ID_ATTRIBUTE_PATTERN = new Regex("\\bId=\"([^\"]*)\""); // 关系的 Id 属性
    public static final Regex TARGET_ATTRIBUTE_PATTERN = new Regex("\\bTarget=\"([^\"]*)\""); // 关系的 Target 属性，可能带前导 "/"
    public static final Regex NUMERIC_ENTITY_PATTERN = new Regex("&#(x?)([0-9A-Fa-f]+);"); // 数字字符引用，十进制或十六进制
    public static final Regex PARAGRAPH_PATTERN = new Regex("<w:p[ >][\\s\\S]*?</w:p>"); // word/document.xml 处理：按 <w:p> 切段，段内逐 <w:t>
    public static final Regex TEXT_RUN_PATTERN = new Regex("<w:t[^>]*>([\\s\\S]*?)</w:t>"); // 段内的文本 run
    public static final Regex BRACKET_PATTERN = new Regex("\\[[^\\]]*\\]"); // 方括号段
    public static final Regex QUOTED_STRING_PATTERN = new Regex("\"[^\"]*\""); // 双引号括起的段
    public static final Regex ESCAPE_SEQUENCE_PATTERN = new Regex("\\\\."); // 反斜杠转义的单个字符

    // ============ 按类型分派 ============

    // 一个附件的文本：按扩展名（其次 MIME 类型）选抽取器，同 DocumentTextLambda。
    public static Extracted extractText(String mimeType, DataFetcher fs, ContentRequest file, String fileName) {
        // Calls invokeSuspend directly, with a null last constructor argument and Unit as input,
        // and casts whatever it returns to Extracted.
        return (Extracted) new DocumentTextLambda(fileName, fs, file, mimeType, null).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    // ============ docx ============

    public static Extracted extractDocxText(DataFetcher fs, ContentRequest uri) {
        // A null here covers an unreadable archive, a failed open and a missing part alike, since
        // readZipEntry returns null for each of them.
        String xml = readZipEntry(fs, uri, "word/document.xml");
        if (xml == null) {
            return new Extracted("", "\u8fd9\u4e2a\u6587\u4ef6\u6ca1\u80fd\u8bfb\u53d6\u6210\u529f\uff0c\u53ef\u80fd\u662f\u683c\u5f0f\u6709\u95ee\u9898\u6216\u8005\u6587\u4ef6\u5df2\u635f\u574f\u3002");
        }

        StringBuilder sb = new StringBuilder();
        // Paragraph matching is lazy, so each paragraph runs only to its nearest </w:p>; the "[
        // >]" after w:p keeps tags such as <w:pPr> from starting a paragraph.
        TaggedIterable paragraphs = Regex.findAll(PARAGRAPH_PATTERN, xml);
        MatchIterator paragraphIterator = new MatchIterator(paragraphs);
        while (paragraphIterator.hasNext()) {
            RegexMatchResult paragraphMatch = (RegexMatchResult) paragraphIterator.next();
            StringBuilder line = new StringBuilder();
            TaggedIterable textRuns = Regex.findAll(TEXT_RUN_PATTERN, paragraphMatch.getValue());
            MatchIterator textRunIterator = new MatchIterator(textRuns);
            while (textRunIterator.hasNext()) {
                RegexMatchResult run = (RegexMatchResult) textRunIterator.next();
                MatchGroups groups = (MatchGroups) run.getGroups();   // 收集段内所有文本 run
                // Group 1 is the run's inner text between the opening and closing w:t tags, still
                // XML-escaped.
                String text = (String) groups.get(1);

                // Named entities other than &amp; are decoded first, so an escaped "&amp;lt;"
                // contains no "&lt;" at this point and ends as the literal "&lt;" once &amp; is
                // decoded.
                text = StringChecks.replaceLiteral(text, "&lt;", "<");
                text = StringChecks.replaceLiteral(text, "&gt;", ">");
                text = StringChecks.replaceLiteral(text, "&quot;", "\"");
                text = StringChecks.replaceLiteral(text, "&apos;", "'");
                // Numeric references are decoded wherever they appear in the run's text, before "&amp;",
                // so a typed "&#" (stored as "&amp;#") stays as typed.
                if (text.contains("&#")) {
                    text = NUMERIC_ENTITY_PATTERN.replaceWith(text, new OperationDispatcher((byte) 11)); // 数字字符引用：十进制或十六进制
                }
                text = StringChecks.replaceLiteral(text, "&amp;", "&"); // 常用实体 & 最后解码（不然会让前面的实体翻倍解码）
                line.append(text);
            }

            // Whitespace is normalised per paragraph, and a paragraph that comes out empty adds no
            // line, so blank paragraphs leave no empty lines.
            String lineStr = StringUtils.collapseWhitespace(line.toString()).toString();
            if (lineStr.length() > 0) {
                sb.append(lineStr).append('\n');
            }
        }

        String result = StringUtils.collapseWhitespace(sb.toString()).toString();
        // Blank output returns empty text plus a message instead of the text; the xlsx and
        // plain-text paths use the same message string.
        return StringUtils.isBlank(result) ? new Extracted("", "\u8fd9\u4e2a\u6587\u4ef6\u91cc\u6ca1\u6709\u5185\u5bb9\u3002") : new Extracted(result, null);
    }

    // ============ plain text ============

    public static Extracted extractPlainText(DataFetcher fs, ContentRequest uri) {
        try {
            // fs must be an AppContext and uri a UriRef; anything else throws
            // ClassCastException.
            AppContext pdfSource = (AppContext) fs;
            // openInputStream may return null, which is answered with the same message string as
            // an unreadable docx.
            InputStream stream = pdfSource.appContext.getContentResolver().openInputStream(((UriRef) uri).uri);
            String text;
            try {
                if (stream == null) {
                    return new Extracted("", "\u8fd9\u4e2a\u6587\u4ef6\u6ca1\u80fd\u8bfb\u53d6\u6210\u529f\uff0c\u53ef\u80fd\u662f\u683c\u5f0f\u6709\u95ee\u9898\u6216\u8005\u6587\u4ef6\u5df2\u635f\u574f\u3002");
                }
                Charset charset = StandardCharsets.UTF_8;
                InputStreamReader reader = new InputStreamReader(stream, charset);
                int bufferSize = 8192;
                BufferedReader bufReader = new BufferedReader(reader, bufferSize);
                // Decodes as UTF-8 whatever the file's real encoding, through an 8192-char buffer.
                text = ResultUtils.readAll(bufReader);
            } catch (Throwable e) {
                // On any failure the stream is closed with that failure kept as the primary
                // exception, then rethrown; on success it is closed below.
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            stream.close();
            // Unlike the docx and xlsx paths, the text is returned as read, with no whitespace
            // collapsing.
            return StringUtils.isBlank(text) ? new Extracted("", "\u8fd9\u4e2a\u6587\u4ef6\u91cc\u6ca1\u6709\u5185\u5bb9\u3002") : new Extracted(text, null);
        } catch (Throwable thrown) {
            // Rethrows I/O and cast failures unchanged, checked ones included, rather than turning
            // them into a failure result.
            throw sneakyThrow(thrown);
        }
    }

    // ============ xlsx ============

    public static Extracted extractXlsxText(DataFetcher fs, ContentRequest uri) {
        StringBuilder sb = new StringBuilder();
        // truncated and sb are handed to the row handler; the result is read back from sb once all
        // rows are consumed.
        FlagHolder truncated = new FlagHolder();
        try {
            AppContext pdfSource = (AppContext) fs;
            InputStream rawInput = pdfSource.appContext.getContentResolver().openInputStream(((UriRef) uri).uri);
            try {
                WorkbookSettings settings = new WorkbookSettings((byte) 2);
                // A null stream makes requireNonNull throw, and the Exception catch below turns
                // that into the failure result.
                Workbook wb = new Workbook(Objects.requireNonNull(rawInput), settings);
                try {
                    Stream rows = wb.rows();
                    SheetSummaryAction rowHandler = new SheetSummaryAction(truncated, sb, pdfSource, uri);
                    rows.forEach(new ConsumerAdapter(rowHandler, (byte) 0));
                } catch (Throwable e) {
                    CloseableKt.closeFinally(wb, e);
                    throw e;
                }
                wb.close();
            } catch (Throwable e) {
                CloseableKt.closeFinally(rawInput, e);
                throw e;
            }
            rawInput.close();
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            // Only the exception's class name is logged, not its message.
            Logger.warn("DocumentTextExtractor", "\u8bfb xlsx \u5931\u8d25\uff1a".concat(e.getClass().getSimpleName()));
            return new Extracted("", "\u8fd9\u4e2a\u6587\u4ef6\u6ca1\u80fd\u8bfb\u53d6\u6210\u529f\uff0c\u53ef\u80fd\u662f\u683c\u5f0f\u6709\u95ee\u9898\u6216\u8005\u6587\u4ef6\u5df2\u635f\u574f\u3002");
        }

        String result = StringUtils.collapseWhitespace(sb.toString()).toString();
        return StringUtils.isBlank(result) ? new Extracted("", "\u8fd9\u4e2a\u6587\u4ef6\u91cc\u6ca1\u6709\u5185\u5bb9\u3002") : new Extracted(result, (String) null);
    }

    // ============ docx / xlsx 共用 ============

    public static String readZipEntry(DataFetcher fs, ContentRequest uri, String partName) {
        // Returns the UTF-8 text of the first entry whose name matches partName per
        // Logger.nameMatches, or null when the stream can't be opened, no entry matches, or
        // reading throws.
        try {
            AppContext pdfSource = (AppContext) fs;
            InputStream raw = pdfSource.appContext.getContentResolver().openInputStream(((UriRef) uri).uri);
            if (raw == null) {
                return null;
            }
            String content;
            try {
                ZipInputStream zip = new ZipInputStream(raw instanceof BufferedInputStream ? (BufferedInputStream) raw : new BufferedInputStream(raw, 8192));
                try {
                    content = null;
                    ZipEntry entry = zip.getNextEntry();
                    while (entry != null) {
                        if (Logger.nameMatches(entry.getName(), partName)) {
                            ByteArrayOutputStream buf = new ByteArrayOutputStream();
                            byte[] chunk = new byte[8192];
                            long total = 0L; // 单个条目最多读 20MB，超出部分丢弃

                            while (true) {
                                int n = zip.read(chunk);
                                if (n <= 0) {
                                    break;
                                }

                                total += (long) n;
                                // 20971520 is 20 × 1024 × 1024; the chunk that crosses it is
                                // dropped, not written, so the buffer never holds more than that
                                // and the text is a prefix of the entry, possibly ending in a
                                // replacement character where a multi-byte sequence was cut.
                                if (total > 20971520L) {
                                    Logger.warn("DocumentTextExtractor", "\u6761\u76ee\u8fc7\u5927\uff0c\u505c\u6b62\u8bfb\u53d6\uff1a" + partName);
                                    break;
                                }

                                buf.write(chunk, 0, n);
                            }

                            content = buf.toString("UTF-8");
                            // Stops at the first matching entry; later entries are never read.
                            break;
                        }
                        entry = zip.getNextEntry();
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(zip, e);
                    throw e;
                }
                zip.close();
            } catch (Throwable e) {
                CloseableKt.closeFinally(raw, e);
                throw e;
            }
            raw.close();
            return content;
        } catch (Exception e) {
            Logger.warn("DocumentTextExtractor", "\u8bfb zip \u6761\u76ee\u5931\u8d25\uff08" + partName + "\uff09\uff1a" + e.getClass().getSimpleName());
            return null;
        }
    }

    // 在 workbook 关系表里按关系 Id 找到对应的 part 路径（形如 "xl/worksheets/sheet1.xml"）
    public static String findSheetPath(DataFetcher fs, ContentRequest uri, String targetSheetName) {
        // A null or blank argument returns null without opening the archive.
        if (targetSheetName != null && !StringUtils.isBlank(targetSheetName)) {
            String rels = readZipEntry(fs, uri, "xl/_rels/workbook.xml.rels");
            if (rels == null) {
                return null;
            } else {
                TaggedIterable relationships = Regex.findAll(RELATIONSHIP_PATTERN, rels);
                MatchIterator relationshipIterator = new MatchIterator(relationships);
                while (relationshipIterator.hasNext()) {
                    RegexMatchResult relationshipMatch = (RegexMatchResult) relationshipIterator.next();
                    String relTag = relationshipMatch.getValue();
                    // Id and Target are searched within each whole <Relationship> tag, so
                    // attribute order does not matter; the Id must equal the argument exactly.
                    RegexMatchResult idMatch = ID_ATTRIBUTE_PATTERN.findFirst(0, relTag);
                    String id = idMatch != null ? (String) ((MatchGroups) idMatch.getGroups()).get(1) : null;
                    if (id != null && id.equals(targetSheetName)) {
                        RegexMatchResult targetMatch = TARGET_ATTRIBUTE_PATTERN.findFirst(0, relTag);
                        String target = targetMatch != null ? (String) ((MatchGroups) targetMatch.getGroups()).get(1) : null;
                        // A matching relationship with no Target is skipped and the scan goes on,
                        // so a later relationship with the same Id can still give the path.
                        if (target == null) continue;
                        // '/' is trimmed and a leading "xl/" removed before "xl/" is added back,
                        // so for example "/xl/worksheets/sheet1.xml" and "worksheets/sheet1.xml"
                        // both give "xl/worksheets/sheet1.xml".
                        return "xl/" + StringUtils.removePrefix(StringUtils.trimChar(target, '/'), "xl/");
                    }
                }
                return null;
            }
        }
        return null;
    }

    // 单元格可读值：数字按定点写出并去掉末尾的 0，没有数字值时取原始文本
    public static String cellText(CellData cd) {
        cd.checkCellType(1);
        BigDecimal bd = (BigDecimal) cd.value;
        if (bd == null) {
            String rawValue = cd.rawValue;
            // With no numeric value the raw text is used, with null read as empty and whitespace
            // collapsed.
            return StringUtils.collapseWhitespace(rawValue == null ? "" : rawValue).toString();
        }
        // 零值单独处理，其余去掉末尾的 0
        String plain = (bd.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : bd.stripTrailingZeros()).toPlainString();
        return plain;
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable propagates unchanged
        // whether checked or not; the RuntimeException return type lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}

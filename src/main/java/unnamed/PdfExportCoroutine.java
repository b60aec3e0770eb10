/*
 * Packs six coroutine bodies into one class, chosen by caseIndex: staged feed file numbers (0),
 * lifecycle scope registration (1), password check (2), attachment thumbnails (3), PDF export of a
 * message (4) and saving an image file (any other index). invoke builds a fresh instance through
 * create, which copies receiver and argument and attaches the new continuation, then runs
 * invokeSuspend, which switches on caseIndex again. Every branch calls ResultUtils.throwOnFailure
 * on the resumed value before doing work. The PDF branch prunes the export folder, gathers charts,
 * text and existing images, lays out and draws pages, then writes them to a file named from the
 * text's first line and returns that file, or null on failure.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.data.FeedStaging;
import com.zaltetor.huibrain2.data.FeedStagingBridgeKt;
import com.zaltetor.huibrain2.data.Message;
import com.zaltetor.huibrain2.ui.LockActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class PdfExportCoroutine extends SuspendLambdaBase implements CoroutineFunction {

    /**
     * Selects the body; create passes it on to each copy so invoke and invokeSuspend take the same
     * branch.
     */
    public final byte caseIndex;
    public Object receiver;
    public final Object argument;

    public PdfExportCoroutine(Object receiver, Object argument, Continuation continuation, byte caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Used only for case 1; receiver is left unset here, and create fills it with the scope passed
     * as obj.
     */
    public PdfExportCoroutine(LifecycleCoroutineScopeImpl impl, Continuation continuation) {
        super(2, continuation);
        this.caseIndex = (byte) 1;
        this.argument = impl;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Case 1 is the only branch that keeps obj: it becomes receiver, which invokeSuspend then
        // reads as the CoroutineScope. All other cases discard obj.
        switch (this.caseIndex) {
            case 0:
                return new PdfExportCoroutine((Application) this.receiver, (String) this.argument, continuation, (byte) 0);
            case 1:
                PdfExportCoroutine coroutine = new PdfExportCoroutine(
                        (LifecycleCoroutineScopeImpl) this.argument, continuation);
                coroutine.receiver = obj;
                return coroutine;
            case 2:
                return new PdfExportCoroutine((LockActivity) this.receiver, (String) this.argument, continuation, (byte) 2);
            case 3:
                return new PdfExportCoroutine((ArrayList) this.receiver, (MainActivity) this.argument, continuation, (byte) 3);
            case 4:
                return new PdfExportCoroutine((MainActivity) this.receiver, (Message) this.argument, continuation, (byte) 4);
            default:
                return new PdfExportCoroutine((MainActivity) this.receiver, (File) this.argument, continuation, (byte) 5);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation c;
        switch (this.caseIndex) {
            case 0:
                c = (Continuation) obj2;
                return ((PdfExportCoroutine) create((CoroutineScope) obj, c))
                        .invokeSuspend(Unit.INSTANCE);
            // Case 1 runs its body but returns Unit rather than the body's result.
            case 1:
                c = (Continuation) obj2;
                ((PdfExportCoroutine) create((CoroutineScope) obj, c)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                c = (Continuation) obj2;
                return ((PdfExportCoroutine) create((CoroutineScope) obj, c))
                        .invokeSuspend(Unit.INSTANCE);
            case 3:
                c = (Continuation) obj2;
                return ((PdfExportCoroutine) create((CoroutineScope) obj, c))
                        .invokeSuspend(Unit.INSTANCE);
            case 4:
                c = (Continuation) obj2;
                return ((PdfExportCoroutine) create((CoroutineScope) obj, c))
                        .invokeSuspend(Unit.INSTANCE);
            default:
                c = (Continuation) obj2;
                return ((PdfExportCoroutine) create((CoroutineScope) obj, c))
                        .invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        switch (this.caseIndex) {
            case 4: {
                Message message = (Message) this.argument;
                ResultUtils.throwOnFailure(obj);
                Context ctx = (MainActivity) this.receiver;
                // Exports live in share/exports under the app's private files directory, created
                // here if absent so listing and writing have a folder to use.
                File baseDir = ctx.getFilesDir();
                File shareDir = new File(baseDir, "share");
                File exportDir = new File(shareDir, "exports");

                if (!exportDir.exists()) exportDir.mkdirs();

                // Delete existing PDF exports except the first five in sorted order
                try {
                    // listFiles can return null when the folder can't be read, and pruning is then
                    // skipped; any failure while pruning is swallowed so the export still
                    // proceeds.
                    File[] allFiles = exportDir.listFiles();
                    if (allFiles != null) {
                        ArrayList pdfFiles = new ArrayList<>();
                        for (File f : allFiles) {
                            File it = f;
                            // Only regular files whose names end in .pdf are candidates for
                            // deletion; folders and other files are left alone.
                            if (it.isFile()) {
                                String name = it.getName();
                                name.getClass();
                                if (StringChecks.endsWith(name, ".pdf", true)) pdfFiles.add(it);
                            }
                        }
                        Iterator<File> iterator = CollectionUtils.drop(
                                CollectionUtils.sortedWith(pdfFiles, new ComparatorByte((byte) 6)), 5
                        ).iterator();
                        while (iterator.hasNext()) {
                            File f = iterator.next();
                            f.delete();
                        }
                    }
                } catch (Throwable t) {
                }

                // Each chart spec string is parsed, and only OkResult outcomes with a spec are
                // kept; every other result is silently skipped.
                Iterable raw3 = message.getChartSpecJson();
                ArrayList pdfChartSpecs = new ArrayList();
                for (Object o : raw3) {
                    String raw = (String) o;
                    raw.getClass();
                    ChartParseResult cp = AppUtils.parseChartSpec(raw, false);
                    ChartSpec it = null;
                    if (cp instanceof OkResult) it = ((OkResult) cp).spec;
                    if (it != null) pdfChartSpecs.add(it);
                }

                int fontZh = MainActivity.ZERO;

                // Both the title text and the body come from the display text when it is present,
                // else from the content, run through MathUtils.normalize.
                String docTitleTxt = message.getDisplayText() != null
                        ? message.getDisplayText() : message.getContent();
                String docTitle = MathUtils.normalize(docTitleTxt, false).text;

                Iterable allImagePaths = message.getImagePaths();
                int fileCnt = CollectionSizes.sizeOf(allImagePaths);
                ArrayList allImagesExist = new ArrayList(fileCnt);
                for (Object o : allImagePaths) {
                    File file = new File((String) o);
                    allImagesExist.add(file);
                }
                // Image paths that no longer exist on disk are dropped before any loading.
                ArrayList existingImages = new ArrayList();
                Iterator iterator = allImagesExist.iterator();
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    if (((File) o).exists()) existingImages.add(o);
                }
                // If normalizing produced no text, the export stops here and returns null before
                // any file is written.
                if (docTitle == null) return null;

                String exportBodyTxt = message.getDisplayText() != null
                        ? message.getDisplayText() : message.getContent();
                String exportBody = MathUtils.normalize(exportBodyTxt, false).text;

                // Fall back to the raw display text or content if normalization gave nothing.
                if (exportBody == null) {
                    exportBody = message.getDisplayText() != null
                            ? message.getDisplayText() : message.getContent();
                }

                Date now = new Date();

                // The first non-blank line of the text is the base of the file name
                LineIterator lines = new LineIterator(exportBody);
                Object firstLine;
                do {
                    if (!lines.hasNext()) {
                        firstLine = null;
                        break;
                    }
                    firstLine = lines.next();
                } while (StringUtils.isBlank((String) firstLine));
                String titleLine = (String) firstLine;
                // With no non-blank line the heading is empty, so the file name ends up as just
                // the date stamp.
                String headingLine = titleLine == null ? "" : titleLine;

                // Worked example: "## Sales: Q1" loses its leading "## " to become "Sales: Q1",
                // goes through StringUtils.truncate with 24, has ':' replaced by a space giving
                // "Sales  Q1", and is trimmed; with the yyyyMMdd stamp this yields "Sales  Q1
                // <stamp>.pdf".
                Pattern headerPattern = Pattern.compile("^#+\\s*");
                headerPattern.getClass();
                String stripHeader = headerPattern.matcher(headingLine).replaceAll("");
                stripHeader.getClass();
                String truncated = StringUtils.truncate(24, stripHeader);
                // Characters not allowed in file names, plus tabs and line breaks, become spaces.
                Pattern invalidChars = Pattern.compile("[/\\\\:*?\"<>|\\n\\r\\t]");
                invalidChars.getClass();
                String sanitized = invalidChars.matcher(truncated).replaceAll(" ");
                sanitized.getClass();
                String baseFileName = StringUtils.trim(sanitized).toString();
                String dateStamp = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now);

                String fileName;
                if (StringUtils.isBlank(baseFileName)) {
                    fileName = dateStamp;
                } else {
                    fileName = StringConcat.concat(baseFileName, " ", dateStamp);
                }

                // Declared outside the try so the catch block can finish a page that is still open
                // and close the document.
                List pages = null;
                PdfDocument pdfDoc = null;
                PdfDocument.Page page = null;

                File fileFinishPage = null;
                try {

                    pdfDoc = new PdfDocument();
                    // Layout input is the normalized text split into blocks, together with the
                    // parsed charts and the loaded images; an image that fails to load (null) is
                    // skipped.
                    ArrayList blocks = FileUtils2.parseBlocks(docTitle);
                    PageRenderer renderer = new PageRenderer(ctx);
                    PageLayoutEngine layout2 = new PageLayoutEngine(renderer);
                    ArrayList images = new ArrayList();
                Iterator<File> iterator5 = existingImages.iterator();

                while (iterator5.hasNext()) {
                    File it = iterator5.next();
                    PdfImage image = FileUtils2.loadImage(it);
                    if (image != null) {
                        images.add(image);
                    }
                }

                // layout returns one PageSize per page, whose width and height set that page's
                // size.
                pages = layout2.layout(blocks, pdfChartSpecs, images);
                Canvas canvas;

                Iterator pageIterator = pages.iterator();
                int index = 0;
                while (pageIterator.hasNext()) {
                    Object o = pageIterator.next();
                    // PDF page numbers are 1-based, so index 0 becomes page 1; the index < 0 check
                    // catches int overflow.
                    int pn = index + 1;
                    if (index < 0) {
                        IndexGuards.throwIndexOverflow();
                        throw null;
                    }
                    PageSize ps = (PageSize) o;
                    page = pdfDoc.startPage(
                            new PdfDocument.PageInfo.Builder(ps.width, ps.height, pn).create());
                    canvas = page.getCanvas();
                    canvas.getClass();
                    // Each page is drawn with its number and the total page count.
                    renderer.drawPage(canvas, ps, pn, pages.size());
                    pdfDoc.finishPage(page);
                    // Cleared after finishPage so the catch block won't try to finish the same
                    // page twice.
                    page = null;
                    index = pn;
                }


                    File baseDir2 = ctx.getFilesDir();

                    File shareDir2 = new File(baseDir2, "share");
                    File exportDir2 = new File(shareDir2, "exports");
                    if (exportDir2.exists() == false) {
                        exportDir2.mkdirs();
                    }

                    String fullPdfName = fileName + ".pdf";
                    // FileOutputStream replaces any file of the same name, so a second export on
                    // the same day with the same heading overwrites the earlier PDF.
                    File pdfFile = new File(exportDir2, fullPdfName);
                    fileFinishPage = pdfFile;
                    FileOutputStream fileOutputStream3 = new FileOutputStream(pdfFile);

                    // On a write error the stream is closed with that error attached and the error
                    // is rethrown; an Exception then reaches the outer catch, which closes the
                    // document and returns null.
                    try {
                        pdfDoc.writeTo(fileOutputStream3);
                    } catch (Throwable writeError) {
                        CloseableKt.closeFinally(fileOutputStream3, writeError);
                        throw writeError;
                    }
                    fileOutputStream3.close();
                    pdfDoc.close();


                    AppLog.info("PdfExporter", "导出完成：" + pages.size() + " 页");
                    return fileFinishPage;
                } catch (Exception ex) {
                    Throwable e = ex;
                    String errorType = e.getClass().getSimpleName();
                    AppLog.error("PdfExporter", "导出失败：" + errorType + " / " + e.getMessage());
                    if (pdfDoc != null) {
                        try {
                            if (page != null) pdfDoc.finishPage(page);
                        } catch (Throwable ignored) {
                        }
                        try {
                            pdfDoc.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    return null;
                }
            }
            default:
                // Any index not matched below delegates to SlideLayoutChecker.saveImageFile with
                // the activity and file.
                ResultUtils.throwOnFailure(obj);
                return SlideLayoutChecker.saveImageFile((MainActivity) this.receiver, (File) this.argument);
            case 3: {
                ResultUtils.throwOnFailure(obj);
                ArrayList imageAttachmentList = (ArrayList) this.receiver;
                MainActivity activity = (MainActivity) this.argument;
                ArrayList thumbnails = new ArrayList();
                int size = imageAttachmentList.size();
                int index = 0;
                while (index < size) {
                    Object item = imageAttachmentList.get(index);
                    index++;
                    AttachmentMessage attachment = (AttachmentMessage) item;
                    Uri uri = attachment.uri;
                    NamedBitmap thumbnail;
                    Bitmap bitmap;
                    // Attachments without a uri, or whose bitmap fails to load at size 192, yield
                    // no thumbnail; the others are paired with their attachment id.
                    if (uri != null && (bitmap = ResultUtils.loadScaledBitmap(activity, uri, 192)) != null) {
                        String id = attachment.id;
                        thumbnail = new NamedBitmap(id, bitmap);
                    } else {
                        thumbnail = null;
                    }
                    if (thumbnail != null) {
                        thumbnails.add(thumbnail);
                    }
                }
                return thumbnails;
            }
            case 0: {
                ResultUtils.throwOnFailure(obj);
                Iterable stagedFiles = FeedStagingBridgeKt.files(
                        FeedStaging.INSTANCE,
                        (Application) this.receiver,
                        (String) this.argument
                );
                ArrayList numbers = new ArrayList();
                for (File file : (Iterable<File>) stagedFiles) {
                    String name = file.getName();
                    name.getClass();
                    // Each staged file name is cut at '_' by StringUtils.substringAtDelimiter and
                    // parsed as a base-10 integer; names that don't parse are skipped, and the
                    // numbers are returned sorted.
                    Integer number = StringParsing.parseIntOrNull(10, StringUtils.substringAtDelimiter(name, '_'));
                    if (number != null) {
                        numbers.add(number);
                    }
                }
                return CollectionUtils.sortedList(numbers);
            }
            case 1: {
                ResultUtils.throwOnFailure(obj);
                CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl = (LifecycleCoroutineScopeImpl) this.argument;
                LifecycleRegistry lifecycleRegistry = lifecycleCoroutineScopeImpl.lifecycle;
                // When the lifecycle state compares at or above INITIALIZED, the scope impl
                // registers itself as an observer; otherwise the Job found in the scope's context
                // under DialogUtils.JOB_KEY, if any, is cancelled.
                if (lifecycleRegistry.state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                    lifecycleRegistry.addObserver(lifecycleCoroutineScopeImpl);
                } else {
                    Job job = (Job) coroutineScope.getCoroutineContext().get(DialogUtils.JOB_KEY);
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                return Unit.INSTANCE;
            }
            case 2:
                ResultUtils.throwOnFailure(obj);
                // The result is whatever AppLockUtils.checkPassword returns for the entered
                // string.
                return AppLockUtils.checkPassword((LockActivity) this.receiver, (String) this.argument);
        }
    }
}

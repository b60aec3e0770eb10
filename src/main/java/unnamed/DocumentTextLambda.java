/*
 * Coroutine body that turns a picked document into an Extracted result, choosing the extractor by
 * the lower-cased file extension first and by MIME type only as a fallback. create copies the
 * captured name, fetcher, request and MIME type into a fresh instance, and invoke runs that copy's
 * invokeSuspend at once. Any Exception other than cancellation is logged and mapped to an
 * Extracted with empty text and a fixed message, so callers get a value instead of that exception.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import java.util.Locale;
import java.util.concurrent.CancellationException;

public final class DocumentTextLambda extends SuspendLambdaBase
    implements CoroutineFunction
{

    public final String fileName;
    public final DataFetcher context;
    public final ContentRequest file;
    public final String mimeType;

    public DocumentTextLambda(String s, DataFetcher applicationContext, ContentRequest file1, String s1,
            Continuation continuation)
    {
        super(2, continuation);
        fileName = s;
        context = applicationContext;
        file = file1;
        mimeType = s1;
    }

    public final Continuation create(Object obj, Continuation continuation)
    {
        return new DocumentTextLambda(fileName, context, file, mimeType, continuation);
    }

    public final Object invoke(Object obj, Object obj1)
    {
        return ((DocumentTextLambda)create((CoroutineScope)obj, (Continuation)obj1)).invokeSuspend(UnitValue.INSTANCE);
    }

    public final Object invokeSuspend(Object obj)
    {
        ResultUtils.throwOnFailure(obj);
        DataFetcher context1 = context;
        try
        {
            String fileName1 = fileName;
            // A null name becomes empty, giving an empty extension, so the choice falls through to
            // the MIME check.
            if(fileName1 == null)
                fileName1 = "";
            // The extension is the text after the last dot, lower-cased with Locale.ROOT so
            // REPORT.DOCX matches docx on any device locale; a name without a dot yields the empty
            // default.
            String s = StringUtils.substringAfterLast(fileName1, '.', "").toLowerCase(Locale.ROOT);
            s.getClass();
            if(s.equals("docx"))
                return DocumentTextExtractor.extractDocxText(context1, file);
            if(s.equals("xlsx"))
                return DocumentTextExtractor.extractXlsxText(context1, file);
            // doc and xls are not parsed; they get empty text with a fixed message.
            if(s.equals("doc") || s.equals("xls"))
                return new Extracted("", "\u8fd9\u662f\u8001\u7248\u7684 Office \u6587\u4ef6\uff0c\u8bf7\u5728\u7535\u8111\u4e0a\u7528\u300c\u53e6\u5b58\u4e3a\u300d\u5b58\u6210 .docx \u6216 .xlsx \u518d\u53d1\u7ed9\u6211\u3002");
            // Because extensions are checked first, a notes.docx labelled text/plain still goes to
            // the docx extractor.
            if(mimeType != null && StringChecks.startsWith(mimeType, "text/", false))
                return DocumentTextExtractor.extractPlainText(context1, file);
            // Any other type yields empty text with another fixed message.
            return new Extracted("", "\u6682\u65f6\u53ea\u80fd\u5904\u7406\u56fe\u7247\u3001PDF\u3001Word\u3001Excel \u548c\u7eaf\u6587\u672c\u6587\u4ef6\uff0c\u8fd9\u4e2a\u683c\u5f0f\u8fd8\u5904\u7406\u4e0d\u4e86\u3002");
        }
        catch(CancellationException cancellationexception)
        {
            // Cancellation is rethrown before the generic catch, so it still cancels the coroutine
            // instead of becoming a message.
            throw cancellationexception;
        }
        catch(Exception exception)
        {
            // Only the exception's simple class name is logged, not its message.
            Logger2.logError("DocumentTextExtractor", "\u6587\u4ef6\u89e3\u6790\u5931\u8d25\uff1a".concat(exception.getClass().getSimpleName()));
            return new Extracted("", "\u8fd9\u4e2a\u6587\u4ef6\u6ca1\u80fd\u8bfb\u53d6\u6210\u529f\uff0c\u53ef\u80fd\u662f\u683c\u5f0f\u6709\u95ee\u9898\u6216\u8005\u6587\u4ef6\u5df2\u635f\u574f\u3002");
        }
    }
}

package unnamed;

import android.util.Log;

import androidx.room.support.AutoClosingRoomOpenHelper;

import com.zaltetor.huibrain2.data.ChatEventDao_Impl;
import com.zaltetor.huibrain2.data.FeedPipeline;
import com.zaltetor.huibrain2.data.FeedTaskDao_Impl;
import com.zaltetor.huibrain2.data.FeedWorker;
import com.zaltetor.huibrain2.data.KnowledgeChunkDao_Impl;
import com.zaltetor.huibrain2.data.KnowledgeDocumentDao_Impl;

import java.io.File;

/**
 * One ClickHandler type serving many single-argument callbacks, chosen by kind. A kind with no
 * case returns the unit value.
 */
public final class OperationDispatcher implements ClickHandler {
    public final byte kind;

    public OperationDispatcher(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0: {
                DocumentAttachment document = (DocumentAttachment) p;
                // The name is filled in first, so a literal "{name}" inside the document content
                // is never replaced. A null content becomes an empty string.
                String withName = StringOps.replaceAll("【我发来一份文档：{name}】\n\n{content}", "{name}", document.name);
                String content = document.content;
                return StringOps.replaceAll(withName, "{content}", content != null ? content : "");
            }
            case 1:  return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.a((SqlDatabase) p);
            case 2:  return ChatEventDao_Impl.runStatement((DbConnection) p);
            case 3:  return ChatEventDao_Impl.runQuery((DbConnection) p);
            case 4:  return ChatEventDao_Impl.runUpdate((DbConnection) p);
            case 5:  return ChatEventDao_Impl.runDelete((DbConnection) p);
            case 6:  return ChatEventDao_Impl.runInsert((DbConnection) p);
            case 7:  return ChatEventDao_Impl.runCount((DbConnection) p);
            case 8:  return unit;
            // Null is not an instance of anything, so null also yields true.
            case 9:  return !(p instanceof PlaceholderItem);
            case 10: {
                String text = (String) p;
                // Inner double quotes are removed before wrapping, so the result holds exactly
                // two: a"b gives "ab".
                return StringJoin.concat("\"", StringOps.replaceAll(RuntimeChecks.normalizeText(text), "\"", ""), "\"");
            }
            case 11: {
                // Decodes a numeric character reference: hexadecimal when the first group is present, else decimal
                RegexMatch match = (RegexMatch) p;
                // A non-empty group 1 selects radix 16. For example, digits "41" give 65 ("A") in
                // hex, or 41 (")") in decimal.
                Integer code = NumberParsing.parseIntOrNull(
                        ((CharSequence) ((GroupList) match.groups()).get(1)).length() > 0 ? 16 : 10,
                        (String) ((GroupList) match.groups()).get(2));
                String decoded;
                // Only code points 1..1114111 outside the surrogate block 55296..57343 are
                // converted. Zero, surrogates, out-of-range values and unparsable digits keep the
                // original matched text.
                if (code != null && new IntStepRange(1, 1114111, 1).contains(code)
                        && !new IntStepRange(55296, 57343, 1).contains(code)) {
                    decoded = new String(Character.toChars(code.intValue()));
                } else {
                    decoded = match.matchedText();
                }
                return decoded;
            }
            case 12: {
                RegexMatch match = (RegexMatch) p;
                return (String) ((GroupList) match.groups()).get(1);
            }
            case 13: {
                String text = (String) p;
                // Blank input is shown as a placeholder label instead of an empty string.
                return TextChecks.isBlank(text) ? "(空)" : text;
            }
            case 14: {
                RegexMatch match = (RegexMatch) p;
                Object first = ((GroupList) match.groups()).get(1);
                Object second = ((GroupList) match.groups()).get(2);
                // Full-width parentheses wrap the second group.
                return first + "（" + second + "）";
            }
            case 15: return FeedPipeline.process((String) p);
            case 16: return FeedTaskDao_Impl.runQuery((DbConnection) p);
            case 17: return FeedTaskDao_Impl.runUpdate((DbConnection) p);
            case 18: return FeedWorker.handleFile((File) p);
            case 19: {
                String message = (String) p;
                // Logged at error level under the "FileLogger" tag.
                Log.e("FileLogger", message);
                return unit;
            }
            case 20: return KnowledgeChunkDao_Impl.runInsert((DbConnection) p);
            case 21: return KnowledgeChunkDao_Impl.runQuery((DbConnection) p);
            case 22: return KnowledgeChunkDao_Impl.runDelete((DbConnection) p);
            case 23: return KnowledgeChunkDao_Impl.runCount((DbConnection) p);
            case 24: return KnowledgeDocumentDao_Impl.runInsert((DbConnection) p);
            case 25: return KnowledgeDocumentDao_Impl.runQuery((DbConnection) p);
            case 26: return KnowledgeDocumentDao_Impl.runUpdate((DbConnection) p);
            case 27: return KnowledgeDocumentDao_Impl.runDelete((DbConnection) p);
            case 28: return KnowledgeDocumentDao_Impl.runCount((DbConnection) p);
            default: return unit;
        }
    }
}

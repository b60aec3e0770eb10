/*
 * One function object whose kind byte selects among unrelated one-argument operations. It formats
 * document attachments and quoted text, decodes numeric character references from regex matches,
 * and runs DAO queries on a SQLiteConnection. It also wraps a File as a Uri, logs messages, and
 * tests for placeholders. Callers must pass the argument type the chosen kind casts to, or the
 * cast throws.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;

import com.zaltetor.huibrain2.data.ChatEventDao_Impl;
import com.zaltetor.huibrain2.data.FeedPipeline;
import com.zaltetor.huibrain2.data.FeedTaskDao_Impl;
import com.zaltetor.huibrain2.data.FeedWorker;
import com.zaltetor.huibrain2.data.KnowledgeChunkDao_Impl;
import com.zaltetor.huibrain2.data.KnowledgeDocumentDao_Impl;

import java.io.File;

import kotlin.Unit;

public final class OperationDispatcher implements ClickHandler {
    public final byte kind;

    public OperationDispatcher(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        Unit unit = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0: {
                AttachmentMessage document = (AttachmentMessage) p;
                // Example: name "a.txt" with null content yields "【我发来一份文档：a.txt】" followed by two
                // newlines, because null content is replaced by an empty string.
                String withName = StringOps.replaceAll("【我发来一份文档：{name}】\n\n{content}", "{name}", document.name);
                String content = document.content;
                return StringOps.replaceAll(withName, "{content}", content != null ? content : "");
            }
            case 1:  return null; // AutoClosingSupportSQLiteDatabase.pokeOpen's block: it only holds the database open
            // Kinds 2–7, 16–17 and 20–28 each pass the argument, which must be a SQLiteConnection,
            // to one DAO query and return its result unchanged.
            case 2:  return ChatEventDao_Impl.runCountMissingVector((SQLiteConnection) p);
            case 3:  return ChatEventDao_Impl.runGetVectorEvents((SQLiteConnection) p);
            case 4:  return ChatEventDao_Impl.runGetMaxId((SQLiteConnection) p);
            case 5:  return ChatEventDao_Impl.runCountTurns((SQLiteConnection) p);
            case 6:  return ChatEventDao_Impl.runCountMissingFtsText((SQLiteConnection) p);
            case 7:  return ChatEventDao_Impl.runCountAll((SQLiteConnection) p);
            case 8:  return unit;
            // Returns a Boolean: true for any argument that is not a PlaceholderItem, including
            // null.
            case 9:  return !(p instanceof PlaceholderItem);
            case 10: {
                String text = (String) p;
                // Every double quote is removed after normalizing, then the text is wrapped in one
                // pair of quotes, so a"b becomes "ab" when normalizing leaves it unchanged.
                return StringJoin.concat("\"", StringOps.replaceAll(RuntimeChecks.normalizeText(text), "\"", ""), "\"");
            }
            case 11: {
                // Decodes a numeric character reference: hexadecimal when the first group is present, else decimal
                RegexMatchResult match = (RegexMatchResult) p;
                // With group 1 "x" and group 2 "41", the radix is 16 and the code is 65, giving
                // "A". With group 1 empty, "65" parses in base 10 to the same result.
                Integer code = NumberParsing.parseIntOrNull(
                        ((CharSequence) match.getGroups().get(1)).length() > 0 ? 16 : 10,
                        (String) match.getGroups().get(2));
                String decoded;
                // Accepts 1 through 1114111 (U+10FFFF) but excludes the surrogate range
                // 55296–57343 (U+D800–U+DFFF). Zero, out-of-range, surrogate or unparsable digits
                // keep the whole matched text unchanged.
                if (code != null && new IntStepRange(1, 1114111, 1).contains(code)
                        && !new IntStepRange(55296, 57343, 1).contains(code)) {
                    decoded = new String(Character.toChars(code.intValue()));
                } else {
                    decoded = match.getValue();
                }
                return decoded;
            }
            case 12: {
                RegexMatchResult match = (RegexMatchResult) p;
                return (String) match.getGroups().get(1);
            }
            case 13: {
                String text = (String) p;
                // Blank strings, as judged by TextChecks.isBlank, are replaced with the
                // placeholder "(空)".
                return TextChecks.isBlank(text) ? "(空)" : text;
            }
            case 14: {
                RegexMatchResult match = (RegexMatchResult) p;
                Object first = match.getGroups().get(1);
                Object second = match.getGroups().get(2);
                // Joins groups 1 and 2 with full-width parentheses, so groups "A" and "B" give
                // "A（B）".
                return first + "（" + second + "）";
            }
            case 15: return "\n\n" + (String) p;
            case 16: return FeedTaskDao_Impl.runGetLiveTasks((SQLiteConnection) p);
            case 17: return FeedTaskDao_Impl.runGetAllTaskIds((SQLiteConnection) p);
            // Uri.fromFile produces a file-scheme Uri for the given File, which is then wrapped in
            // a UriRef.
            case 18: return new UriRef(Uri.fromFile((File) p));
            case 19: {
                String message = (String) p;
                // Writes the message at error level under the tag "FileLogger".
                Log.e("FileLogger", message);
                return unit;
            }
            case 20: return KnowledgeChunkDao_Impl.selectActiveVectorChunks((SQLiteConnection) p);
            case 21: return KnowledgeChunkDao_Impl.selectDocumentChunkStats((SQLiteConnection) p);
            case 22: return KnowledgeChunkDao_Impl.selectChunksMissingVector((SQLiteConnection) p);
            case 23: return KnowledgeChunkDao_Impl.countActiveChunks((SQLiteConnection) p);
            case 24: return KnowledgeDocumentDao_Impl.runGetAllForCatalog((SQLiteConnection) p);
            case 25: return KnowledgeDocumentDao_Impl.runGetAllForManagement((SQLiteConnection) p);
            case 26: return KnowledgeDocumentDao_Impl.runGetPinned((SQLiteConnection) p);
            case 27: return KnowledgeDocumentDao_Impl.runGetPendingCatalog((SQLiteConnection) p);
            case 28: return KnowledgeDocumentDao_Impl.runGetCount((SQLiteConnection) p);
            // Kind 8 and any unlisted kind ignore the argument and return Unit.
            default: return unit;
        }
    }
}

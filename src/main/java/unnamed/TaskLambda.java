/*
 * Packs seventeen small callbacks into one ClickHandler, chosen by caseId, each using the two
 * captured objects plus the value passed to invoke. They cover building attachment replies,
 * running raw SQL, launching a report task, and DAO inserts on a SQLiteConnection. Others show
 * send-result notices, update form state, collect image entries and build a slide paragraph as
 * XML. Each branch casts first, second and value to its own types, so a wrong pairing fails with
 * ClassCastException.
 */
package unnamed;

import android.widget.TextView;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.data.ChatEvent;
import com.zaltetor.huibrain2.data.ChatEventDao_Impl;
import com.zaltetor.huibrain2.data.FeedTask;
import com.zaltetor.huibrain2.data.FeedTaskDao_Impl;
import com.zaltetor.huibrain2.data.KnowledgeChunk;
import com.zaltetor.huibrain2.data.KnowledgeChunkDao_Impl;
import com.zaltetor.huibrain2.data.MemoryExtractionCursor;
import com.zaltetor.huibrain2.data.MemoryExtractionCursorDao_Impl;
import com.zaltetor.huibrain2.data.MemoryFeedback;
import com.zaltetor.huibrain2.data.MemoryFeedbackDao_Impl;
import com.zaltetor.huibrain2.data.Message;
import com.zaltetor.huibrain2.data.MessageDao_Impl;
import com.zaltetor.huibrain2.data.ToolTrace;
import com.zaltetor.huibrain2.data.ToolTraceDao_Impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TaskLambda implements ClickHandler
{
    /**
     * Selects the branch in invoke. The types expected in first and second depend on it.
     */
    public final byte caseId;
    public final Object first;
    public final Object second;

    public TaskLambda(Object first, Object second, byte caseId)
    {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object value)
    {
        byte cid = this.caseId;
        // Branches that only have side effects return this Unit value.
        Object u = UnitValue.INSTANCE;
        switch(cid)
        {
            case 0:
            {
                Extracted extracted = (Extracted)first;
                ChatAttachmentHandler handler = (ChatAttachmentHandler)second;
                AttachmentMessage message = (AttachmentMessage)value;
                // A null extraction gives a fixed notice, and a reported problem is used as the
                // reply text. Only clean text is passed to truncateContent.
                if(extracted == null) {
                    //"这个文件没能打开，请确认文件还在、格式没问题，再试一次。"
                    String content = "\u8fd9\u4e2a\u6587\u4ef6\u6ca1\u80fd\u6253\u5f00\uff0c\u8bf7\u786e\u8ba4\u6587\u4ef6\u8fd8\u5728\u3001\u683c\u5f0f\u6ca1\u95ee\u9898\uff0c\u518d\u8bd5\u4e00\u6b21\u3002";
                    return AttachmentMessage.create(message, null, content, null, 447);
                } else {
                    String problem = extracted.problem;
                    if(problem != null) {
                        return AttachmentMessage.create(message, null, problem, null, 447);
                    } else {
                        String text = extracted.text;
                        // getClass() throws NullPointerException when the object is null. Its
                        // result is unused.
                        handler.getClass();
                        return ChatAttachmentHandler.truncateContent(message, text);
                    }
                }
            }
            case 1:
            {
                String s = (String)first;
                ChatAttachmentHandler handler = (ChatAttachmentHandler)second;
                AttachmentMessage message = (AttachmentMessage)value;
                // A null string gives a fixed notice instead of a truncated reply.
                if(s == null) {
                    //"对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！"
                    String content = "\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01";
                    return AttachmentMessage.create(message, null, content, null, 447);
                } else {
                    handler.getClass();
                    return ChatAttachmentHandler.truncateContent(message, s);
                }
            }
            case 2:
            {
                String sql = (String)first;
                Object[] args = (Object[])second;
                SupportSQLiteDatabase database = (SupportSQLiteDatabase)value;
                // Runs the SQL with bound arguments on the database passed as value, and returns
                // null rather than Unit.
                database.execSQL(sql, args);
                return null;
            }
            case 3:
            {
                ConversationController chatvm = (ConversationController)first;
                String reportType = (String)second;
                CoroutineCallback callback = (CoroutineCallback)value;
                callback.getClass();
                chatvm.getClass();
                // Builds a SuspendingTask from the controller, the report type and the callback,
                // and passes it with the controller's scope to ByteUtils.launch. invoke then
                // returns Unit without waiting.
                ByteUtils.launch(chatvm.scope, null, new SuspendingTask(chatvm, reportType, callback, null, (byte)3), 3);
                return u;
            }
            case 4:
            {
                // The DAO branches return whatever the DAO helper returns, run against the
                // SQLiteConnection passed as value.
                ChatEventDao_Impl dao = (ChatEventDao_Impl)first;
                ChatEvent event = (ChatEvent)second;
                SQLiteConnection __db = (SQLiteConnection) value;
                return ChatEventDao_Impl.runInsert(dao, event, __db);
            }
            case 5:
            {
                FeedTaskDao_Impl dao = (FeedTaskDao_Impl)first;
                List pages = (List)second;
                SQLiteConnection __db = (SQLiteConnection) value;
                return FeedTaskDao_Impl.runInsertPages(dao, pages, __db);
            }
            case 6:
            {
                FeedTaskDao_Impl dao = (FeedTaskDao_Impl)first;
                FeedTask task = (FeedTask)second;
                SQLiteConnection __db = (SQLiteConnection) value;
                return FeedTaskDao_Impl.runInsertTask(dao, task, __db);
            }
            case 7:
            {
                KnowledgeChunkDao_Impl dao = (KnowledgeChunkDao_Impl)first;
                KnowledgeChunk chunk = (KnowledgeChunk)second;
                SQLiteConnection __db = (SQLiteConnection) value;
                return KnowledgeChunkDao_Impl.insertChunk(dao, chunk, __db);
            }
            case 8:
            {
                boolean bad = false;

                MainActivity mainActivity = (MainActivity)first;
                ClickHandler d = (ClickHandler)second;

                SendResult result_res = (SendResult)value;
                int zero_ = MainActivity.ZERO;
                result_res.getClass();
                // Ordinals 0, 1 and 3 each show a notice and ordinal 2 shows none. Any other
                // ordinal logs a failed match and returns null without calling d.
                int ord = result_res.ordinal();
                if(ord != 0) {
                    if(ord != 1) {
                        if(ord != 2) {
                            if(ord != 3) {
                                Logger.noBranchMatched();
                                return null;
                            } else {
                                //"信没能发出去，请稍后再试。"
                                mainActivity.showNotice("\u4fe1\u6ca1\u80fd\u53d1\u51fa\u53bb\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");
                            }
                        }
                    } else {
                        mainActivity.showNotice("\u4eca\u5929\u5df2\u7ecf\u53d1\u4e863\u5c01\u4fe1\uff0c\u8bf7\u660e\u5929\u518d\u53d1\uff1b\u7740\u6025\u7684\u8bdd\uff0c\u4e5f\u53ef\u4ee5\u76f4\u63a5\u53d1\u90ae\u4ef6\u5230 service@helpdesk.example\u3002");
                    }
                } else {
                    //"信已发出，工程师会尽快回复到您的邮箱。"
                    mainActivity.showNotice("\u4fe1\u5df2\u53d1\u51fa\uff0c\u5de5\u7a0b\u5e08\u4f1a\u5c3d\u5feb\u56de\u590d\u5230\u60a8\u7684\u90ae\u7bb1\u3002");
                }

                if(result_res == SendResult.BAD_EMAIL) {
                    bad = true;
                }

                Boolean r = bad;
                // d always gets a Boolean, which is true only for BAD_EMAIL.
                d.invoke(r);
                return u;
            }
            case 9:
            {
                MemoryExtractionCursorDao_Impl dao = (MemoryExtractionCursorDao_Impl)first;
                MemoryExtractionCursor cursor = (MemoryExtractionCursor)second;
                SQLiteConnection __db = (SQLiteConnection) value;
                return MemoryExtractionCursorDao_Impl.upsert$lambda$0(dao, cursor, __db);
            }
            case 10:
            {
                MemoryFeedbackDao_Impl dao = (MemoryFeedbackDao_Impl)first;
                MemoryFeedback feedback = (MemoryFeedback)second;
                SQLiteConnection __db = (SQLiteConnection) value;
                return MemoryFeedbackDao_Impl.insertBody(dao, feedback, __db);
            }
            case 11:
            {
                LetterDraft vm = (LetterDraft)first;
                TextView p = (TextView)second;
                String q = (String)value;
                q.getClass();
                // Stores the typed recipient and clears the error flag. Visibility 8 is View.GONE,
                // which hides the error text.
                vm.recipient = q;
                vm.showError = false;
                p.setVisibility(8);
                return u;
            }
            case 12:
            {
                MessageDao_Impl dao = (MessageDao_Impl)first;
                Message msg = (Message)second;
                SQLiteConnection __db = (SQLiteConnection) value;
                return MessageDao_Impl.runInsert(dao, msg, __db);
            }
            case 13:
            {
                OptionFlags b = (OptionFlags)first;
                ProgressHolder d = (ProgressHolder)second;
                String s = (String)value;
                s.getClass();
                // d.value changes only when the flag is on and the text is not blank. Otherwise it
                // keeps its old value.
                if(b.enabled) {
                    boolean z = StringUtils.isBlank(s);
                    if(!z) {
                        d.value = s;
                    }
                }
                return u;
            }
            case 14:
            {
                ArrayList out = (ArrayList)first;
                OptionFlags e = (OptionFlags)second;
                String url = (String)value;
                url.getClass();
                // Blank URLs add nothing. The URL fills both of the first two ImageEntry fields,
                // and the size string follows the flag.
                boolean blank = StringUtils.isBlank(url);
                if(!blank) {
                    String imageSize;
                    if(e.enabled)
                        imageSize = "1280*1280";
                    else
                        imageSize = "1696*960";
                    ImageEntry entry = new ImageEntry(url, url, imageSize);
                    out.add(entry);
                }
                return u;
            }
            case 15:
            {
                Map ratios = (Map)first;
                ArrayList images = (ArrayList)second;
                String desc = (String)value;
                desc.getClass();
                String imageSize = "1696*960";
                List skip = PptOutlineParser.ignoredHeadings;
                FillMark mark = PptOutlineParser.parseNumberedRef(desc);
                // A description that parses to no reference adds no image.
                if(mark != null) {
                    int slide = mark.page;
                    String text = mark.title;
                    text.getClass();
                    // The lookup key is page and title joined by a full-width bar, so page 3 and
                    // title "Intro" give "3｜Intro".
                    String key = slide + "｜" + text;
                    Number w = (Float)ratios.get(key);
                    if(w != null) {
                        float ratio = w.floatValue();
                        // pick the entry whose ratio is relatively closest to the stored one
                        Iterator it = PptOutlineParser.aspectRatios.iterator();
                        ImageItem best = null;
                        // With only one candidate, it is taken without measuring. Ties keep the
                        // earlier candidate because only a strictly smaller distance replaces it.
                        // For example, ratio 1.5 against candidates 1.0 and 1.78 gives 0.333 and
                        // 0.187, so the second wins.
                        if(it.hasNext()) {
                            best = (ImageItem)it.next();
                            if(it.hasNext()) {
                                float delta = Math.abs(((Number)best.second).floatValue() - ratio);
                                float minDelta = delta / ratio;
                                do {
                                    ImageItem next = (ImageItem)it.next();
                                    float thisDelta = Math.abs(((Number)next.second).floatValue() - ratio);
                                    float thisDist = thisDelta / ratio;
                                    if(Float.compare(minDelta, thisDist) > 0) {
                                        best = next;
                                        minDelta = thisDist;
                                    }
                                } while(it.hasNext());
                            }
                        }
                        // The default "1696*960" stays when no ratio is stored or when the chosen
                        // item has no size string.
                        if(best != null) {
                            String r = (String)best.first;
                            if(r != null) {
                                imageSize = r;
                            }
                        }
                    }
                    String mark_name = mark.name;
                    images.add(new ImageEntry(mark_name, mark_name, imageSize));
                }
                return u;
            }
            case 16:
            {
                String alignment = (String)first;
                String vtype = (String)second;
                String runProps = (String)value;
                runProps.getClass();
                XmlEscaperCompanion comp_xml = XmlEscaper.Companion;
                // Only the run text is escaped. The alignment and vtype strings are spliced into
                // the markup unchanged.
                String safe = XmlEscaper.escape(runProps);
                String out_str = "<a:p><a:pPr algn=\"" + alignment + "\"/><a:r>" + vtype + "<a:t>" + safe + "</a:t></a:r></a:p>";
                return out_str;
            }
            default:
            {
                // Every caseId outside 0 to 16 is handled as a ToolTrace insert.
                ToolTraceDao_Impl dao = (ToolTraceDao_Impl)first;
                ToolTrace trace = (ToolTrace)second;
                SQLiteConnection __db = (SQLiteConnection) value;
                return ToolTraceDao_Impl.runInsert(dao, trace, __db);
            }
        }
    }
}

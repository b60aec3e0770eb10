/*
 * Packs eight unrelated callbacks into one ClickHandler. The kind byte chooses the branch of
 * invoke, and three untyped slots (firstArg, secondArg and thirdArg) carry what that branch needs.
 * The typed constructors fix the kind and put each argument in the slot its branch casts back
 * from. The four-argument constructor trusts the caller to match that order, and a mismatch
 * surfaces as ClassCastException only when invoke runs. Kinds 0, 2 and 6 return computed values;
 * the others act on the objects they were given and return UnitValue.INSTANCE. Kind 3 sets a
 * LimitFlag's reached flag, and the default branch reads one.
 */
package unnamed;

import android.app.Activity;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zaltetor.huibrain2.data.KnowledgeRepository;
import com.zaltetor.huibrain2.ui.AuthActivity;

import java.util.ArrayList;

import kotlin.collections.IndexedValue;
import java.util.List;

public final class TaskRunner implements ClickHandler {
    public final byte kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Kind 5: the key goes in firstArg, the adapter in secondArg and the draft in thirdArg,
     * matching the casts in case 5.
     */
    public TaskRunner(MessageAdapter messageAdapter, String key, LetterDraft letterState) {
        this.kind = 5;
        this.secondArg = messageAdapter;
        this.firstArg = key;
        this.thirdArg = letterState;
    }

    /**
     * Kind 1: the activity sits in thirdArg, and the two strings, passed to the login coroutine in
     * this order, sit in firstArg and secondArg.
     */
    public TaskRunner(AuthActivity authActivity, String str, String str2) {
        this.kind = 1;
        this.thirdArg = authActivity;
        this.firstArg = str;
        this.secondArg = str2;
    }

    /**
     * Generic form: obj, obj2 and obj3 land unchanged in firstArg, secondArg and thirdArg, so for
     * kind 2 they must be the table name, the where clause and its Object[] arguments.
     */
    public TaskRunner(Object obj, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    /**
     * Kind 0: str goes in firstArg, the handler in thirdArg and str2 in secondArg.
     */
    public TaskRunner(String str, ChatAttachmentHandler chatAttachmentHandler, String str2) {
        this.kind = 0;
        this.firstArg = str;
        this.thirdArg = chatAttachmentHandler;
        this.secondArg = str2;
    }

    @Override
    public final Object invoke(Object arg) {
        Object unitValue = UnitValue.INSTANCE;
        Object obj = this.thirdArg;
        Object obj2 = this.secondArg;
        Object obj3 = this.firstArg;
        switch (this.kind) {
            case 0:
                String str = (String) obj3;
                ChatAttachmentHandler chatAttachmentHandler = (ChatAttachmentHandler) obj;
                String str2 = (String) obj2;
                AttachmentMessage attachmentMessage = (AttachmentMessage) arg;
                // A null first string turns the incoming message into a copy carrying a fixed
                // apology text instead of being truncated.
                if (str == null) {
                    return AttachmentMessage.copyWith$default(attachmentMessage, null, "对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！", null, 447);
                }
                chatAttachmentHandler.getClass();
                // Otherwise the handler's static helper truncates the message against str, and it
                // is copied again with str2 applied.
                return AttachmentMessage.copyWith$default(ChatAttachmentHandler.truncateContent(attachmentMessage, str), null, null, str2, 255);
            case 1:
                AuthActivity authActivity = (AuthActivity) obj;
                String str3 = (String) obj3;
                String str4 = (String) obj2;
                ApiSuccess apiSuccess = (ApiSuccess) arg;
                apiSuccess.getClass();
                // The pending flag is set before the button refresh and the launch, so the refresh
                // already sees the request as pending.
                authActivity.requestPending = true;
                authActivity.updateSubmitButton();
                ByteUtils.launch(LifecycleScopes.getScope(authActivity), null, new AuthLoginCoroutine(authActivity, str3, str4, null, (byte) 1), 3);
                return unitValue;
            case 2:
                // The database arrives as the invoke argument, and the count of deleted rows comes
                // back as a boxed Integer.
                return ((SupportSQLiteDatabase) arg).delete((String) obj3, (String) obj2, (Object[]) obj);
            case 3:
                FlagHolder flagHolder = (FlagHolder) obj3;
                LimitFlag limitFlag = (LimitFlag) obj2;
                ArrayList arrayList = (ArrayList) obj;
                SheetData sheetData = (SheetData) arg;
                Regex regex = DocumentTextExtractor.MERGE_CELL_PATTERN;
                int i = flagHolder.count;
                // flagHolder.count counts sheets across calls. With count at 4999, the sheet is
                // read and count becomes 5000; the next call only sets reached and returns.
                if (i >= 5000) {
                    limitFlag.reached = true;
                    return unitValue;
                }
                flagHolder.count = i + 1;
                int size = sheetData.rows.size();
                // A sheet with no rows still uses up one counted slot but adds nothing.
                if (size <= 0) {
                    return unitValue;
                }
                // Holds one string per row position; a null entry stays an empty string so
                // positions stay aligned.
                ArrayList arrayList2 = new ArrayList(size);
                boolean z = false;
                for (int i2 = 0; i2 < size; i2++) {
                    CellData cellData = (CellData) sheetData.rows.get(i2);
                    String str5 = "";
                    if (cellData != null) {
                        try {
                            int i3 = cellData.cellType;
                            // cellType 0 maps to -1 and reaches the last branch, which trims
                            // rawValue; other types are looked up in CellTypeLookup.table after
                            // conversion to a zero-based index.
                            int i4 = i3 == 0 ? -1 : CellTypeLookup.table[ValueUtils.toZeroBased(i3)];
                            if (i4 != 1) {
                                if (i4 != 2) {
                                    if (i4 != 3) {
                                        if (i4 != 4) {
                                            String str6 = cellData.rawValue;
                                            if (str6 == null) {
                                                str6 = "";
                                            }
                                            str5 = StringUtils.trim(str6).toString();
                                        } else {
                                            Object str7;
                                            try {
                                                // This branch tries cellText, then the checked
                                                // string value, then the formula, and keeps the
                                                // first non-null result. A failure at any step
                                                // counts as null, and if all are null the entry
                                                // stays empty.
                                                str7 = DocumentTextExtractor.cellText(cellData);
                                            } catch (Throwable e) {
                                                str7 = new ResultFailure(e);
                                            }
                                            if (str7 instanceof ResultFailure) {
                                                str7 = null;
                                            }
                                            String str8 = (String) str7;
                                            if (str8 == null) {
                                                Object checkedValue;
                                                try {
                                                    cellData.checkCellType(2);
                                                    Object value = cellData.value;
                                                    checkedValue = value == null ? "" : (String) value;
                                                } catch (Throwable e) {
                                                    checkedValue = new ResultFailure(e);
                                                }
                                                if (checkedValue instanceof ResultFailure) {
                                                    checkedValue = null;
                                                }
                                                String str9 = (String) checkedValue;
                                                if (str9 != null) {
                                                    str5 = str9;
                                                } else {
                                                    String str10 = cellData.formula;
                                                    if (str10 != null) {
                                                        str5 = str10;
                                                    }
                                                }
                                            } else {
                                                str5 = str8;
                                            }
                                        }
                                    } else {
                                        cellData.checkCellType(5);
                                        // A boolean is shown as one of two fixed words;
                                        // checkCellType runs before the cast.
                                        str5 = ((Boolean) cellData.value).booleanValue() ? "是" : "否";
                                    }
                                } else {
                                    Object obj4 = cellData.text;
                                    // The text field may already hold a ResultFailure, which is
                                    // treated as no format.
                                    if (obj4 instanceof ResultFailure) {
                                        obj4 = null;
                                    }
                                    String str11 = (String) obj4;
                                    String cellText;
                                    if (str11 != null) {
                                        boolean hasDateOrTime;
                                        // A blank format or General, in any case, never counts as
                                        // a date. Otherwise bracketed parts, quoted strings and
                                        // escape sequences are removed, and only the text before
                                        // the first ';' is searched for y, d or h. So yyyy-mm-dd
                                        // counts as a date, while 0.00 does not.
                                        if (!StringUtils.isBlank(str11) && !str11.equalsIgnoreCase("General")) {
                                            String stripped = DocumentTextExtractor.BRACKET_PATTERN.replace(str11);
                                            String partlyStripped = DocumentTextExtractor.QUOTED_STRING_PATTERN.replace(stripped);
                                            String format = StringUtils.substringBefore(DocumentTextExtractor.ESCAPE_SEQUENCE_PATTERN.replace(partlyStripped), ';');
                                            // A number format with year/day or hour letters is shown as a date
                                            boolean hasDate = false;
                                            for (int i6 = 0; i6 < format.length(); i6++) {
                                                char c = format.charAt(i6);
                                                if (c == 'y' || c == 'Y' || c == 'd' || c == 'D') {
                                                    hasDate = true;
                                                    break;
                                                }
                                            }
                                            boolean hasTime = false;
                                            for (int i7 = 0; i7 < format.length(); i7++) {
                                                char c = format.charAt(i7);
                                                if (c == 'h' || c == 'H') {
                                                    hasTime = true;
                                                    break;
                                                }
                                            }
                                            hasDateOrTime = hasDate || hasTime;
                                        } else {
                                            hasDateOrTime = false;
                                        }
                                        if (hasDateOrTime) {
                                            Object dateText;
                                            try {
                                                dateText = cellData.getDateValue().toString();
                                            } catch (Throwable e) {
                                                dateText = new ResultFailure(e);
                                            }
                                            // If reading the date fails, the cell's plain text is
                                            // used instead.
                                            if (ResultHelper.exceptionOrNull(dateText) != null) {
                                                dateText = DocumentTextExtractor.cellText(cellData);
                                            }
                                            cellText = (String) dateText;
                                        } else {
                                            cellText = DocumentTextExtractor.cellText(cellData);
                                        }
                                    } else {
                                        cellText = DocumentTextExtractor.cellText(cellData);
                                    }
                                    // A null result throws NullPointerException here, which the
                                    // catch below turns into the raw-value fallback.
                                    cellText.getClass();
                                    str5 = cellText;
                                }
                            } else {
                                cellData.checkCellType(2);
                                Object value2 = cellData.value;
                                str5 = StringUtils.trim(value2 == null ? "" : (String) value2).toString();
                            }
                        } catch (Exception e) {
                            Object fallback;
                            try {
                                String str12 = cellData.rawValue;
                                if (str12 == null) {
                                    str12 = "";
                                }
                                fallback = StringUtils.trim(str12).toString();
                            } catch (Throwable e2) {
                                fallback = new ResultFailure(e2);
                            }
                            if (ResultHelper.exceptionOrNull(fallback) == null) {
                                str5 = (String) fallback;
                            }
                        }
                    }
                    if (str5.length() > 0) {
                        z = true;
                    }
                    arrayList2.add(str5);
                }
                // A sheet is recorded, under its name with all its strings, only if at least one
                // cell produced non-empty text.
                if (z) {
                    arrayList.add(new RowEntry(sheetData.name, arrayList2));
                }
                return unitValue;
            case 4:
                Activity activity = (Activity) obj3;
                KnowledgeRepository knowledgeRepository = (KnowledgeRepository) obj2;
                ActivityHost activityHost = (ActivityHost) obj;
                ((Boolean) arg).booleanValue();
                KnowledgeBaseDialogs.showKnowledgeBase(activity, knowledgeRepository, activityHost, KnowledgeBaseDialogs.callback);
                return unitValue;
            case 5:
                MessageAdapter messageAdapter = (MessageAdapter) obj2;
                String str13 = (String) obj3;
                LetterDraft letterState = (LetterDraft) obj;
                boolean booleanValue = ((Boolean) arg).booleanValue();
                // The edit entry for this key is dropped before the turn's row is bound again. An
                // address the server refused shows the card's address error until the address is
                // edited or the letter is sent again.
                messageAdapter.editedLetters.remove(str13);
                // A false argument leaves any earlier showError value untouched; this branch only
                // ever raises the flag.
                if (booleanValue) {
                    letterState.showError = true;
                }
                messageAdapter.removeTurn(str13);
                return unitValue;
            case 6:
                List list = (List) obj3;
                List list2 = (List) obj2;
                AxisType axisType = (AxisType) obj;
                IndexedValue sortEntry = (IndexedValue) arg;
                sortEntry.getClass();
                // The entry's index gives both the series position and its name in list2, so list2
                // needs at least index + 1 entries.
                int i5 = sortEntry.getIndex();
                SerRecord seriesRecord = (SerRecord) sortEntry.getValue();
                List defaults = SeriesBuilder.defaults;
                EmptyList emptyList = EmptyList.INSTANCE;
                // The line flag is true only for AxisType.LINE; an empty list and two false flags
                // fill the remaining parameters.
                return SeriesBuilder.buildSeries(i5, seriesRecord, list, (String) list2.get(i5), axisType == AxisType.LINE, false, emptyList, false);
            // Every kind outside 0 to 6 lands here.
            default:
                LimitFlag limitFlag2 = (LimitFlag) obj3;
                ProgressHolder progressHolder = (ProgressHolder) obj2;
                ProgressHolder progressHolder2 = (ProgressHolder) obj;
                String str14 = (String) arg;
                str14.getClass();
                // The first string fills progressHolder.value. Once that is set, or once the limit
                // has been reached, later strings are appended to the list in progressHolder2,
                // whose value must already be a List. For a then b with no limit, value becomes a
                // and the list gets b.
                if (limitFlag2.reached || progressHolder.value != null) {
                    ((List) progressHolder2.value).add(str14);
                } else {
                    progressHolder.value = str14;
                }
                return unitValue;
        }
    }
}

/*
 * User-facing Chinese messages for importing a backup, kept as static string constants. The
 * append-done text is a format string that takes four integers in this order: new chats, knowledge
 * items, memories, and already-present entries that were not imported again. For example,
 * format(text, 3, 1, 2, 5).
 */
package com.zaltetor.huibrain2.data;

/**
 * 导入流程里给用户看的话。
 */
public final class ImportTexts {

    /**
     * The private constructor makes INSTANCE the only instance, though the static constants need
     * none.
     */
    private ImportTexts() {}

    public static final ImportTexts INSTANCE = new ImportTexts();

    // ── 导入 ───────────────────────────────────────────────────

    public static final String APPEND_DONE =
            "导入完成：新增对话 %1$d 条、知识 %2$d 份、记忆 %3$d 条；已有的 %4$d 条没有重复导入。";

    /** 追加导入时说明图片和文件不在备份里。 */
    public static final String APPEND_MEDIA_NOTE =
            "手机上画的图片和做好的文件不在备份里，这几轮对话照样带过来了，只是图片和文件卡片不会显示。";

    // ── 失败 ───────────────────────────────────────────────────

    public static final String FAIL_BROKEN =
            "这份备份文件打不开，您原来的资料没有受到影响。";

    public static final String FAIL_TOO_NEW_DESKTOP =
            "这份备份来自更新版本的小慧，请先把电脑上的小慧更新到最新版再导入。";

    public static final String FAIL_TOO_OLD =
            "这份备份来自旧版小慧，电脑版读不了。请先把手机上的小慧更新到最新版，再重新导出一份。";

    public static final String FAIL_NOT_DB =
            "这不是小慧的备份文件，请重新选择。";

    public static final String FAIL_IMPORT =
            "导入没能完成，您原来的资料没有受到影响。";

    public static final String FAIL_READ_FILE =
            "这个文件读不出来，请确认它没有损坏，或重新拷贝一份。";
}

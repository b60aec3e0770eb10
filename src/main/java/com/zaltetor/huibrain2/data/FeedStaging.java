/*
 * Stages incoming files for a task under filesDir/feed/<taskId>, naming each copy with a
 * zero-padded index prefix ahead of its source name. stage copies streams from openers, stageText
 * writes a single text file, files lists what is staged sorted by name, and originalName strips
 * the prefix again. clear removes one task's directory, and sweep removes every task directory not
 * in a keep set, so leftovers from tasks that are gone get cleaned up.
 */
package com.zaltetor.huibrain2.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import unnamed.Action;
import unnamed.CloseableKt;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.EmptyList;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.StringUtils;
import unnamed.ValueUtils;

public final class FeedStaging {

    public static final FeedStaging INSTANCE = new FeedStaging();

    private static final String TAG = "FeedStaging";

    private static final int INDEX_WIDTH = 3;

    private static final String ROOT = "feed";

    private FeedStaging() {

    }

    /**
     * Creates the feed root on demand, so every path built from it has an existing parent.
     */
    private final File root(File filesDir) {
        File file = new File(filesDir, ROOT);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Only builds the path; the writers create the task directory themselves before writing.
     */
    private final File dir(File filesDir, String taskId) {
        return new File(root(filesDir), taskId);
    }

    /**
     * A missing or unlistable task directory gives an empty list. Otherwise entries are ordered by
     * name with Logger2.compareValues, and the fixed-width prefix lets name order follow the
     * staging index.
     */
    public final List<File> files(File filesDir, String taskId) {
        filesDir.getClass();
        taskId.getClass();
        File file = dir(filesDir, taskId);
        File[] listFiles = file.listFiles();
        List<File> list = null;
        if (listFiles != null) {
            Comparator<File> comparator = new Comparator<File>() {
                @Override
                public final int compare(File f1, File f2) {
                    return Logger2.compareValues(f1.getName(), f2.getName());
                }
            };
            if (listFiles.length != 0) {
                listFiles = Arrays.copyOf(listFiles, listFiles.length);
                if (listFiles.length > 1) {
                    Arrays.sort(listFiles, comparator);
                }
            }
            List<File> list2 = Arrays.asList(listFiles);
            list2.getClass();
            list = list2;
        }

        return list == null ? java.util.Collections.emptyList() : list;
    }

    /**
     * Does nothing when the task directory is absent. Otherwise it logs whether the recursive
     * delete removed everything.
     */
    public final void clear(File filesDir, String taskId) {
        filesDir.getClass();
        taskId.getClass();
        File fileDir = dir(filesDir, taskId);
        if (!fileDir.exists()) {
            return;
        }

        String str = "暂存已清（任务 ";
        if (!FileUtils.deleteRecursively(fileDir)) {
            str = "暂存清理未尽（任务 ";
        }

        Logger2.info(TAG, ValueUtils.concat3(str, taskId, "）"));
    }

    public final String originalName(File stagedFile) {
        stagedFile.getClass();
        String name = stagedFile.getName();
        name.getClass();
        String tmpName = stagedFile.getName();
        tmpName.getClass();

        // staged names carry an index prefix up to the first '_'
        int i = StringUtils.indexOf('_', 0, 6, name);
        if (i == -1) {
            return tmpName;
        }

        // For example, 003_my_notes.txt yields my_notes.txt, and a name with no '_' is returned
        // unchanged.
        return name.substring(i + 1, name.length());
    }

    /**
     * Only subdirectories of the feed root are considered; plain files there are left alone.
     */
    public final void sweep(File filesDir, Set<String> keepIds) {
        filesDir.getClass();
        keepIds.getClass();

        File[] subFiles = root(filesDir).listFiles();
        if (subFiles != null) {
            int i = 0;
            for (File subFile : subFiles) {
                // The count includes only directories whose recursive delete fully succeeded.
                if (subFile.isDirectory() && !keepIds.contains(subFile.getName()) && FileUtils.deleteRecursively(subFile)) {
                    i++;
                }
            }

            if (i > 0) {
                Logger2.info(TAG, "清掉 " + i + " 份残留暂存");
            }
        }
    }

    /**
     * The index is fixed at 1, so the file is always 001_<sourceName>.txt and a later call with
     * the same task and source name overwrites it. Returns true only if the written file exists
     * and is non-empty, so empty text returns false.
     */
    public final boolean stageText(File filesDir, String taskId, String text, String sourceName) {
        String format;
        filesDir.getClass();
        taskId.getClass();
        text.getClass();
        sourceName.getClass();
        File fileDir = dir(filesDir, taskId);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        int i = 1;
        format = String.format("%03d_%s.txt", Arrays.copyOf(new Object[]{Integer.valueOf(i), sourceName}, 2));
        File f = new File(fileDir, format);
        try {
            FileUtils.writeText(f, text);
            if (!f.exists()) {
                return false;
            }

            return f.length() > 0;
        } catch (Exception e) {
            Exception exc = e;
            // Only the exception type is logged, and any partial file is removed.
            Logger2.warn(TAG, "文本落盘失败：".concat(exc.getClass().getSimpleName()));
            f.delete();

            return false;
        }
    }

    /**
     * Each source is a thunk invoked to open an InputStream. Names are matched by position, and a
     * missing name falls back to "file". The result counts the copies that ended non-empty.
     */
    public final int stage(File filesDir, String taskId, List<? extends Action> sources, List<String> names) {
        filesDir.getClass();
        taskId.getClass();
        sources.getClass();
        names.getClass();

        File fileDir = dir(filesDir, taskId);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        int i = 0;
        int stagedCount = 0;

        for (Object obj : sources) {
            int number = i + 1;
            // Guards the running index against int overflow before it is used.
            if (i < 0) {
                CollectionUtils2.throwIndexOverflow();
            }
            Action open = (Action) obj;

            String orNull = CollectionUtils.getOrNull(i, names);
            if (orNull == null) {
                orNull = "file";
            }

            // Separators are replaced so a name cannot reach outside the task directory; a third
            // source named a/b.pdf is stored as 003_a_b.pdf.
            String name = orNull.replace(File.separatorChar, '_');
            name.getClass();
            String format = String.format("%03d_%s", Arrays.copyOf(new Object[]{Integer.valueOf(number), name}, 2));

            File file3 = new File(fileDir, format);
            try {
                InputStream input = (InputStream) open.invoke();
                // A null stream writes nothing for this item, and the size check below then
                // decides what counts.
                if (input == null) {
                    Logger2.warn(TAG, "打不开这一份，跳过（第 " + number + " 份）");
                } else {
                    try {
                        // The output is closed before the input. A throw while copying closes both
                        // with the throwable attached and rethrows to the outer catch.
                        FileOutputStream output = new FileOutputStream(file3);
                        try {
                            CloseableKt.copyTo(input, output);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(output, th);
                            throw th;
                        }
                        output.close();
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(input, th2);
                        throw th2;
                    }
                    input.close();
                }

                // only a non-empty copy counts as staged
                if (file3.exists() && file3.length() > 0) {
                    stagedCount++;
                } else {
                    file3.delete();
                }
            } catch (Exception e2) {
                Exception exc2 = e2;

                Logger2.warn(TAG, "复制失败，跳过（第 " + number + " 份）：" + exc2.getClass().getSimpleName());
                file3.delete();
            }

            i = number;
        }

        Logger2.info(TAG, "暂存完成：" + stagedCount + " 份（任务 " + taskId + "）");
        return stagedCount;
    }
}

/*
 * Builds a tab-separated text table of WorkManager work specs for diagnostics. The table starts
 * with a header row, and each spec adds a row with its id, worker class, system job id, state,
 * unique names and tags.
 */
package unnamed;

import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.model.WorkNameDao;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkTagDao;

import java.util.List;

public abstract class WorkDiagnostics
{
    public static final String TAG;
    
    static {
        TAG = WorkLogger.tagWithPrefix("DiagnosticsWrkr");
    }
    
    public static final String formatWorkSpecs(final WorkNameDao workNameDao, final WorkTagDao workTagDao, final SystemIdInfoDao systemIdInfoDao, final List list) {
        final StringBuilder sb = new StringBuilder("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t");
        for (final WorkSpec workSpec : (List<WorkSpec>) list) {
            // Each row costs three DAO lookups, so large lists mean many queries.
            final SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(ResultUtils.workSpecIdOf(workSpec));
            // When a spec has no system id info, the Job Id column prints the word null.
            final Integer value = systemIdInfo != null ? Integer.valueOf(systemIdInfo.systemId) : null;
            // Unique names and tags are each joined with commas into a single column.
            final String joinToString = CollectionUtils.joinToString(workNameDao.getNamesForWorkSpecId(workSpec.id), ",", null, null, null, 62);
            final String joinToString2 = CollectionUtils.joinToString(workTagDao.getTagsForWorkSpecId(workSpec.id), ",", null, null, null, 62);
            // Each row starts with a newline, so the table has no trailing newline.
            sb.append("\n" + workSpec.id + "\t " + workSpec.workerClassName + "\t " + value + "\t " + workSpec.state.name()
                    + "\t " + joinToString + "\t " + joinToString2 + "\t");
        }
        return sb.toString();
    }
}

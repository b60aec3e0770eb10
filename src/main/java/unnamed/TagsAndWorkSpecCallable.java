/*
 * Callable for one work id: it appends that id's tags to the caller's tags list and returns the
 * work spec from the same WorkDatabase. The tags list acts as an output, so the caller reads it
 * after call returns.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkTagDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TagsAndWorkSpecCallable implements Callable 
{
	public final WorkerScheduler workManager;
	public final ArrayList tags;
	public final String id;
	public TagsAndWorkSpecCallable(WorkerScheduler wm, ArrayList tags, String id)
	{
		this.workManager = wm;
		this.tags = tags;
		this.id = id;
	}
	@Override
	public Object call() 
	{
		WorkDatabase database = this.workManager.workDatabase;
        WorkTagDao os = database.workTagDao();
        String startId = id;
        List tagsForWorkSpecId = os.getTagsForWorkSpecId(startId);
        // Tags are added, not replaced, so entries already in the list remain.
        tags.addAll(tagsForWorkSpecId);
        return database.workSpecDao().getWorkSpec(startId);
	}
}

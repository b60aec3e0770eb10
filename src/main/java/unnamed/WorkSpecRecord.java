/*
 * Holder tying a work UUID to its WorkSpec and its tag set. The fields are final, and the set is
 * kept exactly as passed in.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

import java.util.Set;
import java.util.UUID;

public final class WorkSpecRecord {
   public final UUID workId;
   public final WorkSpec workSpec;
   public final Set tags;

   public WorkSpecRecord(UUID workId, WorkSpec workSpec, Set tags) {
      this.workId = workId;
      this.workSpec = workSpec;
      this.tags = tags;
   }
}

/*
 * Holds one WorkGenerationalId in a final field set at construction.
 */
package unnamed;

import androidx.work.impl.model.WorkGenerationalId;

public final class ModelHolder {
    public final WorkGenerationalId model;

    public ModelHolder(WorkGenerationalId model) {
        this.model = model;
    }
}

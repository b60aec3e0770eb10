package unnamed;

import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The system photo picker for several images (androidx PickMultipleVisualMedia), at most maxItems.
 */
public final class MultiPickContract extends ActivityResultContracts.PickMultipleVisualMedia {

    public MultiPickContract(int maxItems) {
        super(maxItems);
    }
}

package unnamed;

import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The system document picker (androidx OpenDocument): launched with the accepted MIME types, it
 * returns the picked document's Uri. Kind 2 is the only kind the app registers.
 */
public final class PickContract extends ActivityResultContracts.OpenDocument {

    public final byte kind;

    public PickContract(byte kind) {
        this.kind = kind;
    }
}

package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's two hosting screens (MainActivity and AuthActivity). */
public abstract class HostContext extends AppCompatActivity {
    /** Registers a picker or other activity-result call; must run before the screen starts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final ResultLauncher registerForResult(ActivityResultCallback callback, ActivityResultContract contract) {
        return new ResultLauncher(registerForActivityResult(contract, callback));
    }
}

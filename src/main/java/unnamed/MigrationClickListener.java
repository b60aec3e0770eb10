/*
 * Handles a migration dialog click. Kind 0 sets the activity's exporting flag, shows an
 * in-progress status and launches the export continuation in the activity's lifecycle scope. Any
 * other kind calls finishAffinity.
 */
package unnamed;

import android.content.DialogInterface;

import com.zaltetor.huibrain2.ui.MigrationActivity;

import java.util.List;

public final class MigrationClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; 0 selects export, and every other value selects closing.
     */
    public final byte kind;
    public final MigrationActivity activity;
    public MigrationClickListener(MigrationActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)   {
        MigrationActivity activity = this.activity;
        switch (kind)   {
            case (byte)0:
                List items = MigrationActivity.ITEMS;
                activity.exporting = true;
                activity.setStatus("正在导出，请勿关闭…", true);
                ByteUtils.launch(LifecycleScopes.of(activity), null, new ExportContinuation(activity, null), 3);
                break;
            default:
                activity.finishAffinity();
        }
    }
}

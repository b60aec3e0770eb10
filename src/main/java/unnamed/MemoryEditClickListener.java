/*
 * Handles a click on a profile fact in a memory list, with two behaviours chosen by
 * switching_field. Case 0 opens an edit dialog that holds an editor prefilled with the fact text
 * and saves through SaveMemoryEditListener. Any other value opens a dialog that shows the text
 * with Forget, This is wrong and Cancel buttons. Both read the activity, repository and callbacks
 * from the owning adapter at click time.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltetor.huibrain2.data.MemoryRepository;
import com.zaltetor.huibrain2.data.ProfileFact;

public final class MemoryEditClickListener implements View.OnClickListener {
    public final byte switching_field;
    public final ProfileFactAdapter owner;
    public final ProfileFact fact;
    public final String text;

    public MemoryEditClickListener(ProfileFactAdapter adapter, ProfileFact profileFact, String str, byte b) {
        this.switching_field = b;
        this.owner = adapter;
        this.fact = profileFact;
        this.text = str;
    }

    @Override
    public final void onClick(View v) {
        byte b = this.switching_field;
        ProfileFactAdapter adapter = this.owner;
        switch (b) {
            case 0:
                Activity activity = adapter.activity;
                MemoryRepository memoryRepository = adapter.repository;
                ActivityHost activityHost = adapter.callbacks;
                // Density turns dp into pixels: at density 2.0 the editor gets 40 px side padding
                // and 24 px top padding.
                float f = activity.getResources().getDisplayMetrics().density;
                final String text = this.text;
                final EditText createMemoryEditText = AppUtils.createMemoryEditor(activity, f, text);
                DialogBuilder dialogBuilder = new DialogBuilder(activity);
                AlertParams alertParams = (AlertParams) dialogBuilder.params;
                alertParams.title = "修改";
                LinearLayout linearLayout = new LinearLayout(activity);
                // 1 is LinearLayout.VERTICAL.
                linearLayout.setOrientation(1);
                int i = (int) (20.0f * f);
                linearLayout.setPadding(i, (int) (12.0f * f), i, 0);
                linearLayout.addView(createMemoryEditText);
                alertParams.view = linearLayout;
                // The save listener gets the editor, the original text, the host, repository, fact
                // and activity; Cancel has no listener.
                dialogBuilder.setPositiveButton("保存", new SaveMemoryEditListener(createMemoryEditText, text, activityHost, memoryRepository, this.fact, activity));
                dialogBuilder.setNegativeButton("取消", null);
                DialogUtils.showDialog(dialogBuilder.create(), false);
                break;
            default:
                Activity activity3 = adapter.activity;
                MemoryRepository memoryRepository2 = adapter.repository;
                ActivityHost activityHost2 = adapter.callbacks;
                DialogBuilder dialogBuilder2 = new DialogBuilder(activity3);
                AlertParams alertParams2 = (AlertParams) dialogBuilder2.params;
                alertParams2.title = "这条记忆怎么处理？";
                alertParams2.message = this.text;
                ProfileFact profileFact = this.fact;
                // One listener class serves both actions, byte 0 for Forget and byte 1 for This is
                // wrong; the neutral button is set directly on the params.
                dialogBuilder2.setPositiveButton("忘掉", new MemoryFactActionListener(activityHost2, memoryRepository2, profileFact, activity3, (byte) 0));
                MemoryFactActionListener markWrongListener = new MemoryFactActionListener(activityHost2, memoryRepository2, profileFact, activity3, (byte) 1);
                CharSequence charSequence = "这是错的";
                alertParams2.neutralButtonText = charSequence;
                alertParams2.neutralButtonListener = markWrongListener;
                dialogBuilder2.setNegativeButton("取消", null);
                DialogUtils.showDialog(dialogBuilder2.create(), false);
                break;
        }
    }
}

/*
 * Dialog click handler for the consent screen, whose action is picked by mode. Mode 0 stores
 * consent version 5 in shared preferences, starts MainActivity and closes the consent activity.
 * Any other mode closes the task's activities instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.ui.ConsentActivity;

public final class ConsentClickListener implements DialogInterface.OnClickListener {
   public final byte mode;
   public final ConsentActivity activity;

   public ConsentClickListener(ConsentActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.mode) {
      case 0:
         int ignored = ConsentActivity.ZERO;
         ConsentActivity activity = this.activity;
         SharedPreferences token1 = activity.getSharedPreferences("huibrain2_consent", 0);
         // commit() writes synchronously, so the stored version is already in place when the next
         // activity starts.
         token1.edit().putInt("consent_version", 5).commit();
         Intent intent = new Intent(activity, MainActivity.class);
         activity.startActivity(intent);
         // Passing zero for both animations switches off the transition between the two screens.
         activity.overridePendingTransition(0, 0);
         activity.finish();
         break;
      default:
         int token = ConsentActivity.ZERO;
         // finishAffinity finishes this activity and those below it in the task that share its
         // affinity.
         this.activity.finishAffinity();
      }
   }
}

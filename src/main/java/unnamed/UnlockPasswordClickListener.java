/*
 * Validates a dialog's unlock-code inputs on click and, if every check passes, disables the button
 * and launches an AppLockSubmitCoroutine in the helper's lifecycle scope. The checks run in this
 * order. When requireCurrent is set, the current code must be exactly six ASCII digits. The new
 * code must then pass AppUtils.isSixDigitCode and must not be all one digit or a strictly
 * ascending or descending run. Finally, it must match the confirmation. Each failed check shows
 * one message and stops.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;

public final class UnlockPasswordClickListener implements View.OnClickListener {

  public final EditText passwordField;
  public final EditText confirmField;
  public final EditText codeField;
  public final boolean requireCurrent;
  public final HostContext dialogHelper;
  public final AlertDialog dialog;
  public final Action onLockedOut;
  public final Action onPasswordSet;

  public UnlockPasswordClickListener(EditText passwordField, EditText confirmField, EditText codeField,
                                     boolean requireCurrent, HostContext dialogHelper, AlertDialog dialog,
                                     Action onLockedOut, Action onPasswordSet) {
    this.passwordField = passwordField;
    this.confirmField = confirmField;
    this.codeField = codeField;
    this.requireCurrent = requireCurrent;
    this.dialogHelper = dialogHelper;
    this.dialog = dialog;
    this.onLockedOut = onLockedOut;
    this.onPasswordSet = onPasswordSet;
  }

  @Override
  public final void onClick(View anchorView) {
    String pass = this.passwordField.getText().toString();
    String confirm = this.confirmField.getText().toString();
    String unlockCode = this.codeField.getText().toString();

    if (this.requireCurrent) {
      // The length must be exactly 6, and each character must fall in '0' to '9'; for example,
      // 12a456 fails at the third character.
      boolean validCode = unlockCode.length() == 6;
      for (int pos = 0; validCode && pos < unlockCode.length(); pos++) {
        char digit = unlockCode.charAt(pos);
        if ('0' > digit || digit > '9')
          validCode = false;
      }

      if (!validCode) {
        DialogUtils.showMessage(this.dialogHelper, "请输入 6 位解锁密码");
        return;
      }
    }

    if (!AppUtils.isSixDigitCode(pass)) {
      DialogUtils.showMessage(this.dialogHelper, "设置 6 位解锁密码");
    } else {
      boolean allSame = AppUtils.isSixDigitCode(pass);
      boolean simpleCode = false;
      if (allSame) {
        int length = pass.length();
        int index = 0;
        // Scans until a character differs from the first; reaching the end sets simpleCode, so
        // 777777 is rejected.
        while (true) {
          if (index < length) {
            if (pass.charAt(index) == pass.charAt(0)) {
              index++;
              continue;
            }
          }
          else
            simpleCode = true;
          break;
        }
      }

      if (allSame && !simpleCode) {
        Collection diffs = null;
        // Builds the differences between neighbouring character codes: 123456 gives five 1s and
        // 654321 five -1s, and both are rejected, while 135790 gives 2,2,2,2,-9 and passes.
        int len = pass.length() - 1;
        if (len < 1) {
          diffs = EmptyList.INSTANCE;
        } else {
          diffs = new ArrayList(len);

          for (int pos = 0; pos < len; ++pos) {
            int current = pass.charAt(pos);
            int next = pass.charAt(pos + 1);
            diffs.add(next - current);
          }
        }

        // too simple when every step is +1 or every step is -1
        boolean ascending = true;
        for (Object e : diffs) {
          int diff = ((Number)e).intValue();
          if (diff != 1) {
            ascending = false;
            break;
          }
        }

        boolean descending = true;
        for (Object e : diffs) {
          int diff = ((Number)e).intValue();
          if (diff != -1) {
            descending = false;
            break;
          }
        }

        simpleCode = ascending || descending;
      }

      if (simpleCode) {
        DialogUtils.showMessage(this.dialogHelper, "解锁密码太简单，请不要用相同或连续的数字。");
        return;
      }

      if (!pass.equals(confirm)) {
        DialogUtils.showMessage(this.dialogHelper, "两次输入的解锁密码不一样。");
      } else {
        // The button is disabled before launching, so Android delivers no further clicks on it
        // until something enables it again.
        anchorView.setEnabled(false);
        ByteUtils.launch(LifecycleScopes.scopeOf(this.dialogHelper), null, new AppLockSubmitCoroutine(requireCurrent, dialog, onLockedOut, anchorView, codeField, onPasswordSet, dialogHelper, unlockCode, pass, null), 3);
      }
    }
  }
}

/*
 * One listener class serves three actions of a payment screen, chosen by the mode byte. Mode 0
 * validates the typed amount and places an order, mode 1 starts a balance query unless the screen
 * is already loading, and any other mode places the pending amount again. All state and effects go
 * through PayActivity.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.zaltetor.huibrain2.ui.PayActivity;

public final class PayClickListener implements View.OnClickListener {
   public final  byte mode;
   public final PayActivity activity;

   public PayClickListener(PayActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode){
         case 0:
         {
            Integer amount = null;
            int amountFen = PayActivity.DEFAULT_VALUE;
            Editable rawInput = this.activity.amountInput.getText();
            String input = rawInput != null ? rawInput.toString() : null;

            // The text is trimmed and parsed in base 10, and an empty string is passed when there
            // is no text.
            amount = StringParser.parseIntOrNull(10, input != null ? StringUtils.trim(input).toString() : "");
            if (amount == null) {
               this.activity.showAlert("请先填写充值金额。");
               return;
            }

            int value = amount.intValue();
            // Both bounds are inclusive: 5 and 1000 pass, while 4 and 1001 show the alert.
            if (value < 5 || value > 1000) {
               this.activity.showAlert("充值金额需要在 5 元到 1000 元之间。");
               return;
            }

            // The whole amount is multiplied by 100 before ordering, so 50 becomes 5000, and 1000
            // gives 100000, well within int range; the default branch passes pendingAmount without
            // scaling.
            this.activity.placeOrder(amount.intValue() * 100);
            break;
         }
         case 1:
         {
            if (!this.activity.loading) {
               this.activity.setLoading("正在查询…", true);
               this.activity.launchBalanceQuery();
            }
            break;
         }
         default:
         {
            Number pendingAmount = this.activity.pendingAmount;
            // With no pending amount the click does nothing.
            if (pendingAmount != null) {
               this.activity.placeOrder(pendingAmount.intValue());
               break;
            }
         }
      }

   }
}

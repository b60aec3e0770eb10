/*
 * Sends a three-argument callback to one of two handlers chosen by kind. One updates reply status
 * on a ConversationController's reply stream. The other launches a RecordLetterCoroutine on a
 * MainActivity's view model. Both paths return the shared UnitValue.INSTANCE.
 */
package unnamed;

import com.zaltetor.huibrain2.MainActivity;

public final class ActionDispatcher implements RetryCallback {
	public final Object target;
	public final byte kind;
	


	public ActionDispatcher(Object target, byte kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object invoke(Object p1, Object p2, Object p3) {
		byte kind = this.kind;
		Object value = UnitValue.INSTANCE;
		Object target = this.target;
		// kind picks the target type: 0 expects a ConversationController, and any other value expects a
		// MainActivity.
		switch (kind) {
			case 0: {
				ConversationController controller = (ConversationController) target;
				String id = (String) p1;
				String phase = (String) p2;
				String detail = (String) p3;
				// Only the phases "active" and "failed" touch the reply stream. Any other phase
				// string, such as "done", falls through and just returns the unit value. A null
				// phase throws on equals.
				if (phase.equals("active")) {
					ChatReplyStream replyStream = controller.replyStream;
					replyStream.markActive(id);
				} else if (phase.equals("failed")) {
					ChatReplyStream replyStream = controller.replyStream;
					replyStream.markFailed(id);
				}
				return value;
			}
			default: {
				MainActivity mainActivity = (MainActivity) target;
				String uid = (String) p1;
				EmailContent letter = (EmailContent) p2;
				String sender = (String) p3;
				int activeTab = MainActivity.ZERO;
				ChatViewModel viewModel = mainActivity.viewModel;
				// If the MainActivity's viewModel has not been assigned yet, the field is reported
				// as uninitialized and the method throws instead of launching anything.
				if (viewModel == null) {
					Logger2.reportUninitialized("viewModel");
					throw null;
				}
				// The coroutine is started in the scope that LifecycleScopes.of returns for this
				// view model, not in a scope tied to the caller.
				ByteUtils.launch(LifecycleScopes.of(viewModel), null, new RecordLetterCoroutine(viewModel, uid, letter, sender, null), 3);
				return value;
			}
		}
	}
}

/*
 * Handles every button on the authentication screen through one listener class that branches on
 * its kind. Submit reads the account, code, password and confirmation fields, then validates them
 * for the current step before calling runRequest or launching a deletion task. Both submit and
 * send-code do nothing while activity.requestPending is set. Before its first use, each view field
 * is checked and a missing one ends the click with an exception naming that field.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaltetor.huibrain2.ui.AuthActivity;

/**
 * 所有 click listener 合并，用 byte kind 分发
 * kind: 0=togglePassword(pwd), 1=togglePassword(confirm), 2=submit, 3=sendCode
 *     4=goToRegister, 5=goToForgot, 6=switchToPhoneTab, 7=switchToEmailTab
 */
// 认证系统 ———————————————————————
public final class AuthClickListener implements View.OnClickListener {
	public final byte kind;
	public final AuthActivity activity;

	public AuthClickListener(AuthActivity authActivity, byte kind) {
		this.kind = kind;
		this.activity = authActivity;
	}

	@Override
	public final void onClick(View v) {
		byte kind = this.kind;
		AuthAction registerMode = AuthAction.REGISTER;
		boolean flag = true;
		AuthActivity activity = this.activity;
		switch (kind) {
			case 0: {
				EditText passwordInput = activity.passwordInput;
				if (passwordInput == null) {
					Logger2.throwUninitialized("passwordInput");
					throw null;
				}
				ImageView passwordEye = activity.passwordEye;
				if (passwordEye == null) {
					Logger2.throwUninitialized("passwordEye");
					throw null;
				}
				AuthActivity.togglePasswordVisibility(passwordInput, passwordEye);
				return;
			}
			case 1: {
				EditText confirmInput = activity.confirmInput;
				if (confirmInput == null) {
					Logger2.throwUninitialized("confirmInput");
					throw null;
				}
				ImageView confirmEye = activity.confirmEye;
				if (confirmEye == null) {
					Logger2.throwUninitialized("confirmEye");
					throw null;
				}
				AuthActivity.togglePasswordVisibility(confirmInput, confirmEye);
				return;
			}
			case 2: {
				int zeroCode = AuthActivity.ZERO_CODE;
				// A request already in flight swallows the tap, so a double tap cannot send two
				// requests.
				if (activity.requestPending) {
					return;
				}
				else {
					EditText emailInput = activity.emailInput;
					if (emailInput == null) {
						Logger2.throwUninitialized("emailInput");
						throw null;
					}
					// The account and code are trimmed but the passwords are not, so spaces inside
					// or around a password are kept.
					String account = StringUtils.trim(emailInput.getText().toString()).toString();
					EditText codeInput = activity.codeInput;
					if (codeInput == null) {
						Logger2.throwUninitialized("codeInput");
						throw null;
					}
					String code = StringUtils.trim(codeInput.getText().toString()).toString();
					EditText passwordInput2 = activity.passwordInput;
					if (passwordInput2 == null) {
						Logger2.throwUninitialized("passwordInput");
						throw null;
					}
					String password = passwordInput2.getText().toString();
					EditText confirmInput2 = activity.confirmInput;
					if (confirmInput2 == null) {
						Logger2.throwUninitialized("confirmInput");
						throw null;
					}
					String confirm = confirmInput2.getText().toString();
					// Step ordinal 0 is sign-in, ordinals 1 to 3 each validate the email and the
					// password match, and ordinal 4 is account deletion. Any other ordinal reaches
					// Logger.unreachable.
					int ordinal = activity.step.ordinal();
					if (ordinal != 0) {
						if (ordinal != 1) {
							if (ordinal != 2) {
								if (ordinal != 3) {
									if (ordinal == 4) {
										// For deletion, a phone account sends the code and any
										// other account sends the password, with byte kind 0 or 1
										// telling the two apart.
										if (activity.isPhoneAccountDeletion()) {
											AuthRequestCoroutine request = new AuthRequestCoroutine(activity, code, null, (byte) 0);
											// Unlike runRequest, this path sets the pending flag
											// and refreshes the submit button itself before
											// launching on the activity's lifecycle scope.
											activity.requestPending = true;
											activity.updateSubmitButton();
											ByteUtils.launch(LifecycleScopes.lifecycleScope(activity), null, AccountWipeTask.invoke(activity, request, null, (byte) 0), 3);
										}
										else {
											AuthRequestCoroutine request = new AuthRequestCoroutine(activity, password, null, (byte) 1);
											activity.requestPending = true;
											activity.updateSubmitButton();
											ByteUtils.launch(LifecycleScopes.lifecycleScope(activity), null, AccountWipeTask.invoke(activity, request, null, (byte) 0), 3);
										}
									}
									else {
										Logger.unreachable();
									}
								}
								else if (!AuthActivity.isValidEmail(account)) {
									activity.showNotice("请输入正确的邮箱地址。");
								}
								else if (!Logger2.areEqual(password, confirm)) {
									activity.showNotice("两次输入的密码不一样。");
								}
								else {
									// Each of these three steps checks the email first and then
									// the password match, so only the first failing check shows a
									// notice and no request is sent. A passing check builds an
									// AuthVerifyCoroutine with byte kind 0, 1 or 2 to match the
									// step.
									activity.runRequest(new AuthVerifyCoroutine(activity, account, code, password, null, (byte) 2), new TaskRunner(activity, account, password));
								}
							}
							else if (!AuthActivity.isValidEmail(account)) {
								activity.showNotice("请输入正确的邮箱地址。");
							}
							else if (!Logger2.areEqual(password, confirm)) {
								activity.showNotice("两次输入的密码不一样。");
							}
							else {
								activity.runRequest(new AuthVerifyCoroutine(activity, account, code, password, null, (byte) 1), new AuthInvokeLambda(activity, (byte) 3));
							}
						}
						else if (!AuthActivity.isValidEmail(account)) {
							activity.showNotice("请输入正确的邮箱地址。");
						}
						else if (!Logger2.areEqual(password, confirm)) {
							activity.showNotice("两次输入的密码不一样。");
						}
						else {
							activity.runRequest(new AuthVerifyCoroutine(activity, account, code, password, null, (byte) 0), new AuthInvokeLambda(activity, (byte) 2));
						}
					}
					else if (activity.phoneTabSelected) {
						String phone = ByteUtils.normalizePhone(account);
						if (phone == null) {
							activity.showNotice("请输入正确的手机号。");
						}
						else {
							activity.runRequest(new SignInCoroutine(activity, phone, code, null, (byte) 0), new AuthInvokeLambda(activity, (byte) 0));
						}
					}
					else if (!AuthActivity.isValidEmail(account)) {
						activity.showNotice("请输入正确的邮箱地址。");
					}
					else {
						// Email sign-in sends the account with the password, not the code.
						activity.runRequest(new SignInCoroutine(activity, account, password, null, (byte) 1), new AuthInvokeLambda(activity, (byte) 1));
					}
				}
				return;
			}
			case 3: {
				int zeroCode = AuthActivity.ZERO_CODE;
				if (activity.requestPending) {
					return;
				}
				else {
					ValueAnimator countdownAnimator = activity.countdownAnimator;
					// A running countdown blocks resending the code until the animator stops.
					if (countdownAnimator != null && countdownAnimator.isRunning()) {
						return;
					}
					else if (activity.isPhoneLogin()) {
						EditText emailInput2 = activity.emailInput;
						if (emailInput2 == null) {
							Logger2.throwUninitialized("emailInput");
							throw null;
						}
						// This input is not trimmed here before normalizePhone, unlike the email
						// path below.
						String phone = ByteUtils.normalizePhone(emailInput2.getText().toString());
						if (phone == null) {
							activity.showNotice("请输入正确的手机号。");
							return;
						}
						activity.runRequest(new AuthRequestCoroutine(activity, phone, null, (byte) 2), new AuthInvokeLambda(activity, (byte) 4));
						return;
					}
					else if (activity.isPhoneAccountDeletion()) {
						activity.runRequest(new TaskDispatchCoroutine(activity, null, (byte) 0), new AuthInvokeLambda(activity, (byte) 5));
						return;
					}
					else {
						EditText emailInput3 = activity.emailInput;
						if (emailInput3 == null) {
							Logger2.throwUninitialized("emailInput");
							throw null;
						}
						String email = StringUtils.trim(emailInput3.getText().toString()).toString();
						if (!AuthActivity.isValidEmail(email)) {
							activity.showNotice("请输入正确的邮箱地址。");
							return;
						}
						// flag is false only on the REGISTER step and true on every other step,
						// and it goes to EmailAuthRequestCoroutine as its first argument.
						if (activity.step == registerMode) {
							flag = false;
						}
						activity.runRequest(new EmailAuthRequestCoroutine(flag, activity, email, null), new AuthInvokeLambda(activity, (byte) 6));
					}
				}
				return;
			}
			case 4: {
				int zeroCode = AuthActivity.ZERO_CODE;
				activity.goToStep(registerMode);
				return;
			}
			case 5: {
				int zeroCode = AuthActivity.ZERO_CODE;
				activity.goToStep(AuthAction.FORGOT);
				return;
			}
			case 6: {
				int zeroCode = AuthActivity.ZERO_CODE;
				activity.setPhoneTab(true);
				return;
			}
			case 7: {
				int zeroCode = AuthActivity.ZERO_CODE;
				activity.setPhoneTab(false);
				return;
			}
			// Any kind above 7 closes the screen, but only when no request is pending.
			default:
				if (!activity.requestPending) {
					activity.finish();
				}
		}
	}
}

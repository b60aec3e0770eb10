package unnamed;

/**
 * The steps of the sign-in screen (AuthActivity.step). The same constants as AuthMode, in the
 * same order; ordinal() values are relied on.
 */
public enum AuthAction {
   LOGIN,
   REGISTER,
   FORGOT,
   CHANGE_PWD,
   DELETE_ACCOUNT;
}

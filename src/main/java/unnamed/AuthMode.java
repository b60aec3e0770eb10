/*
 * Names the five account actions a screen can run: login, registration, password recovery,
 * password change and deletion.
 */
package unnamed;

public enum AuthMode {
   LOGIN,
   REGISTER,
   FORGOT,
   CHANGE_PWD,
   DELETE_ACCOUNT;
}

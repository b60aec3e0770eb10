/*
 * Implements three interfaces in one class, and its byte mode picks the behaviour. Mode 19 makes
 * createViewModel return a FlagViewModel(true), and any other mode returns a BasicViewModel. Mode
 * 27 silences both logging methods, and any other mode writes to the Android log under the
 * ProfileInstaller tag. create ignores mode and builds an installer task from the request's
 * fields.
 */
package unnamed;

import android.util.Log;

public final class ProfileInstallerAdapter implements ViewModelFactory, ProfileDiagnostics, ProfileFactory {

  public final byte mode;

  public ProfileInstallerAdapter(AdapterHost host) {
    // The host argument is not stored, so this constructor always gives mode 17, which takes the
    // default branch in every switch.
    this.mode = 17;
  }

  private final void resetState() {
  }

  private final void handleFailure(int code, Object throwable) {
  }

  @Override
  public ProfileViewModel createViewModel(Class modelClass) {
    switch (this.mode) {
      case 19:
        return new FlagViewModel(true);
      default:
        return new BasicViewModel();
    }
  }

  @Override
  public ProfileViewModel createViewModelWithExtras(Class models, CreationExtras extras) {
    // Both branches ignore the extras and delegate to createViewModel, so the result depends only
    // on mode.
    switch (mode) {
      case 19:
        return createViewModel(models);

      default:
        return createViewModel(models);
    }
  }

  public ProfileInstallerAdapter(byte mode) {
    this.mode = mode;
  }

  @Override
  public void logCompressedProfileDiagnostic() {
    switch (mode) {
      case 27:
        return;
    }
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  @Override
  public ProfileTask create(ProfileRequest request) {
    return new ProfileInstallerTask(request.dataDir, request.profileFile, request.metadataFile, request.packageName, request.resultListener);
  }

  @Override
  public void logResultCode(int resultCode, Object obj) {
    switch (mode) {
      case 27:
        return;

      default:
        // Codes without a name map to an empty message; for example, 9 logs an empty debug line.
        String text = switch (resultCode) {
          case 1  -> "RESULT_INSTALL_SUCCESS";
          case 2  -> "RESULT_ALREADY_INSTALLED";
          case 3  -> "RESULT_UNSUPPORTED_ART_VERSION";
          case 4  -> "RESULT_NOT_WRITABLE";
          case 5  -> "RESULT_DESIRED_FORMAT_UNSUPPORTED";
          case 6  -> "RESULT_BASELINE_PROFILE_NOT_FOUND";
          case 7  -> "RESULT_IO_EXCEPTION";
          case 8  -> "RESULT_PARSE_EXCEPTION";
          case 10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS";
          case 11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS";
          default -> "";
        };

        // Only codes 6, 7 and 8 log at error level with obj cast to Throwable, so obj must then be
        // a Throwable or null.
        if (resultCode == 6
                || resultCode == 7
                || resultCode == 8) {
          Log.e("ProfileInstaller", text, (Throwable) obj);
        } else {
          Log.d("ProfileInstaller", text);
        }
    }
  }

}

/*
 * Runs a click action that always dismisses the settings dialog first and then passes a file type
 * to the stored callback. The type follows mode: 0 gives IMAGE, 1 gives PDF and any other value
 * gives TEXT. The callback's return value is dropped and Unit is returned.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FileTypeSelector implements Action {
    public final Function1 callback;
    public final byte mode;

    public FileTypeSelector(Function1 clickHandler, byte b) {
        this.mode = b;
        this.callback = clickHandler;
    }

    @Override
    public final Object invoke() {
        byte b = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Function1 clickHandler = this.callback;
        switch (b) {
            case 0:
                SettingsDialogs.dismissDialog();
                clickHandler.invoke(FileType.IMAGE);
                break;
            case 1:
                SettingsDialogs.dismissDialog();
                clickHandler.invoke(FileType.PDF);
                break;
            default:
                SettingsDialogs.dismissDialog();
                clickHandler.invoke(FileType.TEXT);
                break;
        }
        return unit;
    }
}

package unnamed;

import android.view.View;

import java.io.File;

/** Long press on a generated image: offers to save or share it (the adapter's export handler). */
public final class FileLongClickListener implements View.OnLongClickListener {
    public final MessageAdapter adapter;
    public final File file;

    public FileLongClickListener(MessageAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.exportHandler.invoke(file);
        return true;
    }
}

package unnamed;

import android.graphics.Color;

import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.ext.tables.TableTheme;

/**
 * The look of Markdown tables in the chat (kind 17) and in the full-screen reader (kind 11): thin
 * grey borders, padded cells and a light header row.
 */
public final class TableThemeSetup implements TablePlugin.ThemeConfigure {
    public final byte kind;

    public TableThemeSetup(byte kind) {
        this.kind = kind;
    }

    @Override
    public void configureTheme(TableTheme.Builder builder) {
        builder.tableBorderColor(Color.parseColor("#B0B0B0"))
                .tableBorderWidth(1)
                .tableCellPadding(12)
                .tableHeaderRowBackgroundColor(Color.parseColor("#F2F7FC"));
    }
}

/*
 * One ClickHandler whose behaviour is picked by kind, with each case acting on target.value.
 */
package unnamed;

import java.util.List;

public final class DispatchAction implements ClickHandler {
    public final byte kind;
    public final ProgressHolder target;

    public DispatchAction(ProgressHolder target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        Object unit;
        byte kind = this.kind;
        unit = UnitValue.INSTANCE;
        ProgressHolder target = this.target;
        // Kind 0 returns whatever ColumnMatches.keepBest gives; every other kind returns
        // UnitValue.INSTANCE.
        switch (kind) {
            case 0:
                return ColumnMatches.keepBest(target, (List) obj);
            case 1:
                String text = (String) obj;
                text.getClass();
                // Only the first non-blank text is kept: once value is set, later strings are
                // ignored.
                if (target.value == null && !StringUtils.isBlank(text)) {
                    target.value = text;
                }
                break;
            case 2:
                // Kind 2 and the default case expect target.value to already hold a List.
                String line2 = (String) obj;
                line2.getClass();
                ((List) target.value).add(line2);
                break;
            default:
                String line = (String) obj;
                line.getClass();
                FillMark mark = PptOutlineParser.parseNumberedRef(line);
                // Lines that parseNumberedRef returns null for are dropped.
                if (mark != null) {
                    ((List) target.value).add(mark);
                }
                break;
        }
        return unit;
    }
}

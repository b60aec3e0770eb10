/*
 * Adapts menu-item clicks to one of two handlers chosen by the constructor. The no-argument form
 * (kind 0) leaves target and listener unset, so they must be assigned a Method and its receiver
 * before a click arrives. The converter form (kind 1) passes a converted MenuItem to a wrapped
 * OnMenuItemClickListener. PARAMETER_TYPES lists the single MenuItem parameter type.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickBridge implements MenuItem.OnMenuItemClickListener {
    public static final Class[] PARAMETER_TYPES = {MenuItem.class};
    public final byte kind;
    public Object listener;
    public Object target;

    public MenuItemClickBridge(ItemConverter itemConverter, MenuItem.OnMenuItemClickListener menuItemClickListener) {
        this.kind = (byte) 1;
        this.target = itemConverter;
        this.listener = menuItemClickListener;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                Object obj = this.listener;
                Method method = (Method) this.target;
                try {
                    // Methods not returning primitive boolean, void included, count as handled and
                    // yield true. Boolean methods supply the result themselves. Any exception from
                    // invoke is reported and yields false.
                    if (method.getReturnType() != Boolean.TYPE) {
                        method.invoke(obj, menuItem);
                        return true;
                    }
                    Object objInvoke = method.invoke(obj, menuItem);
                    return ((Boolean) objInvoke).booleanValue();
                } catch (Exception e) {
                    Asn1Util.report(e);
                    return false;
                }
            default:
                // The wrapped listener receives the item returned by the converter, not the
                // original MenuItem, and its result is returned directly.
                return ((MenuItem.OnMenuItemClickListener) this.listener).onMenuItemClick(((ItemConverter) this.target).convert(menuItem));
        }
    }

    public MenuItemClickBridge() {
        this.kind = (byte) 0;
    }
}

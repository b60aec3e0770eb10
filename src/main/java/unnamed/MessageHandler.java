/*
 * Menu callback contract: shouldHandle decides whether to take a menu, and onStateChanged reports
 * it opening or closing.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MessageHandler {
    void onStateChanged(MenuBuilder menu, boolean open);

    boolean shouldHandle(MenuBuilder menu);
}

package unnamed;

/** Marks a menu popup that opens submenus beside it (appcompat's CascadingMenuPopup). */
public interface CascadingPopup {
}

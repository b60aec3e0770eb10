/*
 * Final chat screen type that adds nothing to BaseScreen.
 */
package unnamed;

public final class ChatScreenBase extends BaseScreen {
}

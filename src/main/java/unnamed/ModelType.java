/*
 * Fixed set of seven model kinds; ordinals follow declaration order.
 */
package unnamed;

public enum ModelType {
    CHAT, CHAT_LIGHT, VISION, EMBED, SEARCH, IMAGE_GEN, MODERATION
}

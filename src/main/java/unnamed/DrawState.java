package unnamed;

/**
 * The shadow renderer state a shape drawing operation draws with (Material's ShadowRenderer); no
 * member of it is used yet.
 */
public class DrawState {
}

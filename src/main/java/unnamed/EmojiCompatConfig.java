/*
 * Empty subclass of ByteUtils with a no-argument constructor; it adds no fields or behavior.
 */
package unnamed;

public final class EmojiCompatConfig extends ByteUtils
{
	public EmojiCompatConfig()
	{
	}
}

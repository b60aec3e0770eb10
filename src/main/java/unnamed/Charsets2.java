/*
 * Looks up charsets once at class load. It keeps UTF-8, US-ASCII and ISO-8859-1 in final fields.
 * The three UTF-16 lookups also run, but their results are not stored.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Charsets2 {
	public static volatile Charset lazyCharset;
	public static volatile Charset otherLazyCharset;
	public static final Charset utf8;
	public static final Charset usAscii;
	public static final Charset isoLatin1;

	static {
		utf8 = Charset.forName("UTF-8");
		Charset.forName("UTF-16");
		Charset.forName("UTF-16BE");
		Charset.forName("UTF-16LE");
		usAscii = Charset.forName("US-ASCII");
		isoLatin1 = Charset.forName("ISO-8859-1");
	}
}

package unnamed;

/** The root of FloatLiteralChecker's hierarchy; it declares nothing. */
public abstract class TextScannerBase {
}

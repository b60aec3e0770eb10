/*
 * Holds a degree limited to 1 through 10, stored as a byte, with ready-made instances for 9 and
 * 10.
 */
package unnamed;

public final class LogDegree
{
	public final static LogDegree DEGREE_9 = new LogDegree(9);
	public final static LogDegree DEGREE_10 = new LogDegree(10);
	public final byte degree;
	public LogDegree(int degree)
	{
		// Values such as 0 or 11 are rejected before the field is set.
		if (degree < 1 || degree > 10) 
		{
			Errors.throwIllegalArgument("Log N degree should be between 1 and 10");
            throw null;
        }
		this.degree = (byte)degree;
	}
}

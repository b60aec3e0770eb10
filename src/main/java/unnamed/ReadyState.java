/*
 * Load state carrying a page count; equality and hash depend only on pageCount.
 */
package unnamed;

public final class ReadyState extends PdfLoadState
{

    public final int pageCount;

    public ReadyState(int i)
    {
        super(0);
        pageCount = i;
    }

    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof ReadyState))
        {
            return false;
        } else
        {
            final ReadyState readyState = (ReadyState)obj;
            return pageCount == readyState.pageCount;
        }
    }

    public final int hashCode()
    {
        return pageCount;
    }

    public final String toString()
    {
        // The text form places pageCount between the two given pieces.
        return ValueUtils.concatWithInt(pageCount, "Ready(pageCount=", ")");
    }
}

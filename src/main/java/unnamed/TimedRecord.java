/*
 * Record entry with an added mutable time value in milliseconds.
 */
package unnamed;

public final class TimedRecord extends RecordEntry
{
    public long timeMillis;
}

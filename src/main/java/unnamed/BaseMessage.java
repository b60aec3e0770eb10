package unnamed;

/**
 * A message of a protocol step, tagged with the marker of the step that produced it.
 */
public abstract class BaseMessage {
    public final Marker marker;

    public BaseMessage(Marker marker) {
        this.marker = marker;
    }
}

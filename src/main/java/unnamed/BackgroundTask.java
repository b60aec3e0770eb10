package unnamed;

/** A unit of background work (a marker type; TaskHandle narrows it). */
public interface BackgroundTask {
}

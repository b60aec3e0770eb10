/*
 * Marker interface that adds no members to BackgroundTask.
 */
package unnamed;

public interface TaskHandle extends BackgroundTask   {
}

/*
 * Marker subtype of SensorSource with no members of its own; HandlerDispatchQueue implements it.
 */
package support.tasks;

import app.data.SensorSource;

public interface TimedDispatchQueue extends SensorSource {
}

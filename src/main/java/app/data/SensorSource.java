package app.data;

public interface SensorSource {

    Object fetch(Xa.a_2 onData);

    /**
     * The rate is given in updates per second, and results go to onData.
     */
    AutoCloseable startTracking(double updatesPerSecond, Xa.a_2 onData);
}

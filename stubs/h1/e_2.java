/* Stand-in for the data-transport scheduler's job flags under a short name (SchedulerConfig.Flag). */
package h1;

public enum e_2 {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}

package app.checkout;

/**
 * The kind of timed step a task waits for. The order fixes each step's timeout, which is picked by
 * ordinal(): REFRESH 10 s, REPEAT 5 s, WAIT_EXTERNAL_TASK 600 s, REMOTE_SYNCHRONIZE 15 s, FLASH 1 s.
 */
public enum ProcessStep {
    REFRESH,
    REPEAT,
    WAIT_EXTERNAL_TASK,
    REMOTE_SYNCHRONIZE,
    FLASH
}

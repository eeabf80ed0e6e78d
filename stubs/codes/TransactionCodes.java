/* Stand-in for a Play services internal (the transaction code of the telemetry service's log call), which no public API reaches. */
package codes;

/** The code of the one-way call that hands telemetry data to the service. */
public final class TransactionCodes {
    public static final int code = 1;

    private TransactionCodes() {
    }
}

/*
 * Stateless error for a busy automatic call service; callers use INSTANCE, the only object the
 * private constructor allows, and compare it by identity.
 */
package util;

/**
 * The automatic call service is busy.
 */
public final class AutoinformerCallBusyError extends ErrorDetail {
    public static final AutoinformerCallBusyError INSTANCE = new AutoinformerCallBusyError();

    private AutoinformerCallBusyError() {
    }

    @Override
    public String getMessage() {
        return "AutoinformerCallBusy";
    }

    @Override
    public String toString() {
        return "AutoinformerCallBusy";
    }
}

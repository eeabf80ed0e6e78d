package app.infra;

import app.session5.ProcessingGateway;

/**
 * The two gateways whose timers a timeout is measured on: the process and the system gateway. Made
 * by EntityConvertersKt from the infrastructure managers.
 */
public final class TimeoutSnapshot {
    public final ProcessingGateway process;
    public final ProcessingGateway system;

    public TimeoutSnapshot(ProcessingGateway process, ProcessingGateway system) {
        this.process = process;
        this.system = system;
    }
}

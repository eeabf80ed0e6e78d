package passport.scan;

import app.preview2.CompletionWorker;

import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep;

import request.Callback;

/**
 * Listens to the passport scan that PrivaVanViewModel starts on its CompletionWorker. Kind 0 gets
 * each detection stage of the running scan, kind 1 the scan's end. Either way the step the scanning
 * screen takes for it becomes the worker's latest scan state (contract) and is handed to the
 * worker's listener, which shows it.
 */
public final class PassportScanHandler implements Callback {
    public final CompletionWorker worker;
    public final int kind;

    public PassportScanHandler(CompletionWorker worker, int kind) {
        this.worker = worker;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 1) {
            // The scan is over: FALSE (not null) keeps a new beginScan from starting and makes
            // cancelScan a no-op.
            worker.scanning = Boolean.FALSE;
        }
        // Running while stages arrive, stopped at the end. The stages and outcomes have no status
        // texts, so no status is shown for them.
        PassportScanningStep step = new PassportScanningStep(kind == 0, null, null);
        worker.contract = step;
        ((Callback) worker.callbackDispatcher).invoke(step);
        return kotlin.Unit.INSTANCE;
    }
}

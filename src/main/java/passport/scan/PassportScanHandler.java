package passport.scan;

import app.preview2.CompletionWorker;

import request.Callback;

/**
 * Listens to the passport scan that PrivaVanViewModel starts on its CompletionWorker. Kind 0 gets
 * each detection stage of the running scan, kind 1 the scan's end. Either way the value becomes the
 * worker's latest scan state (contract) and is handed to the worker's listener, which shows it.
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
        worker.contract = value;
        ((Callback) worker.callbackDispatcher).invoke(value);
        return kotlin.Unit.INSTANCE;
    }
}

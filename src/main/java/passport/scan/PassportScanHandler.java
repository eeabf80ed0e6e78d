package passport.scan;

import app.consumer.state.TokenFailed;
import app.consumer.state.TokenReceived;
import app.consumer.state.TokenRejected;
import app.document2.ErrorCode;
import app.preview2.CompletionWorker;
import app.selection.DialogAction;
import app.util5.PassportUtils;

import auth.state4.DetectionStage;

import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep;

import kotlin.Pair;

import request.Callback;

/**
 * Listens to the passport scan that PrivaVanViewModel starts on its CompletionWorker. Kind 0 gets
 * each detection stage of the running scan, kind 1 the scan's end (TokenReceived, TokenRejected or
 * TokenFailed). Either way the step the scanning screen takes for it becomes the worker's latest
 * scan state (contract) and is handed to the worker's listener, which shows it.
 */
public final class PassportScanHandler implements Callback {
    /** The stages' texts, by DetectionStage ordinal: looking for the passport, connecting to it, checking it. */
    private static final String[] STAGE_TEXTS = {"Поиск паспорта", "Соединение с паспортом", "Проверка паспорта"};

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
        // Running while stages arrive, with the stage as status; stopped at the end, with a warning
        // in place of the instructions when the read failed or the passport was refused, or with the
        // token the check ended with.
        PassportScanningStep step = kind == 0
                ? new PassportScanningStep(true, new Pair<>(DialogAction.DO, STAGE_TEXTS[((DetectionStage) value).ordinal()]), null)
                : new PassportScanningStep(false, null, value instanceof TokenFailed
                        ? PassportUtils.getErrorMessage(ErrorCode.AUTHENTICATION_PassportConnectionFailed)
                        : value == TokenRejected.INSTANCE ? PassportUtils.getErrorMessage(ErrorCode.AUTHENTICATION_InvalidAuthenticationCredentials) : null,
                        value instanceof TokenReceived ? ((TokenReceived) value).getToken() : null);
        worker.contract = step;
        ((Callback) worker.callbackDispatcher).invoke(step);
        return kotlin.Unit.INSTANCE;
    }
}

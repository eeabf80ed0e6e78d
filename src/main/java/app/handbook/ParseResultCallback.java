/*
 * Receives a Result for a ParseRequestTask's request and schedules a ParseResponseTask on the
 * owner's runManager instead of handling it in place. Kind 0 schedules the send step, and any
 * other kind schedules the delivery step.
 */
package app.handbook;

import app.coroutine.ResultHolder;
import app.documentform.DocumentCallback;
import app.util5.TaskUtils;
import request.Callback;

import app.data.Result;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ParseResultCallback implements Callback {
    // Selects which ParseResponseTask variant is scheduled.
    public final int kind;
    public final ParseRequestTask owner;
    public final ResultHolder requestHolder;
    public final DocumentCallback callback;

    public ParseResultCallback(ParseRequestTask parseRequestTask, ResultHolder resultHolder, DocumentCallback responseHandler, int i) {
        this.kind = i;
        this.owner = parseRequestTask;
        this.requestHolder = resultHolder;
        this.callback = responseHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Result result = (Result) obj;
                // A null result fails here, before anything is scheduled.
                Intrinsics.checkNotNullParameter(result, "result");
                ParseRequestTask parseRequestTask = this.owner;
                // The constructor's argument order, result before callback, selects
                // ParseResponseTask kind 0. The order is swapped below for kind 1.
                TaskUtils.launch(parseRequestTask.runManager, new ParseResponseTask(parseRequestTask, this.requestHolder, result, this.callback), 3);
                return Unit.INSTANCE;
            default:
                Result result2 = (Result) obj;
                Intrinsics.checkNotNullParameter(result2, "result");
                ParseRequestTask parseRequestTask2 = this.owner;
                TaskUtils.launch(parseRequestTask2.runManager, new ParseResponseTask(parseRequestTask2, this.requestHolder, this.callback, result2), 3);
                return Unit.INSTANCE;
        }
    }
}

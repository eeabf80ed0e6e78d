package requests;

import kotlin.Unit;

import Ya.t_2;

import app.cache2.ResourceGuardA;

import app.data.Failure;
import app.data.Result;
import app.data.Success;

import app.util5.KeyEventCompat;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;

import password.CandidateSuccess;
import password.EmptyResult;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A crypto job that its owner launches in the background and keeps as its resource; holder has the
 * handle of the launch. The outcome is handed to callback on the main thread, and only while the
 * owner still holds that handle: the owner's slot is cleared first, and a late outcome is dropped.
 * Kind 15 reads the stored password candidate for PasswordCandidateFlow: the callback gets
 * CandidateSuccess (its candidate null when none is stored), or EmptyResult when the read fails,
 * before the error is reported.
 */
public final class RequestBlock implements Function0 {
    public final Object owner;
    public final t_2 holder;
    public final Object callback;
    public final int kind;

    public RequestBlock(Object owner, t_2 holder, Object callback, int kind) {
        this.owner = owner;
        this.holder = holder;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind != 15) {
            throw new IllegalArgumentException("RequestBlock kind " + this.kind);
        }
        ResourceGuardA reader = (ResourceGuardA) this.owner;
        Result outcome;
        try {
            outcome = new Success(KeyEventCompat.presenterOf(reader.cryptoManager).readPasswordCandidate());
        } catch (Throwable error) {
            outcome = new Failure(error);
        }
        final Result result = outcome;
        TaskUtils.launch(reader.runManager, () -> deliverCandidate(reader, result), 3);
        return Unit.INSTANCE;
    }

    private Object deliverCandidate(ResourceGuardA reader, Result result) {
        if (t_2.valueOf(this.holder) != reader.resource) {
            return Unit.INSTANCE;
        }
        reader.resource = null;
        Function1 onResult = (Function1) this.callback;
        if (result instanceof Success) {
            onResult.invoke(new CandidateSuccess((String) ((Success) result).value));
        } else {
            onResult.invoke(EmptyResult.INSTANCE);
            ViewDataUtils.handleErrorDefault(reader.errorManager, ((Failure) result).error);
        }
        return Unit.INSTANCE;
    }
}

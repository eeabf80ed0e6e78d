/*
 * Adapts an AuthFlow step to a no-argument callback: stage 0 runs clearData, any other stage
 * resets the flow and then fires its saved completion. AuthFlow creates stage 0 for the
 * server-side removal and stage 1 for the token reset.
 */
package app.auth6;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AuthCallbackRunner implements Function0 {
    public final int stage;
    public final AuthFlow flow;

    public AuthCallbackRunner(AuthFlow authFlow, int i) {
        this.stage = i;
        this.flow = authFlow;
    }

    @Override
    public final Object invoke() {
        switch (this.stage) {
            case 0:
                this.flow.clearData();
                return Unit.INSTANCE;
            default:
                {
                    // Resets the flow and then notifies the stored completion callback
                    AuthFlow flow = this.flow;
                    boolean started = flow.started;
                    // Read before reset(), which sets this field to null.
                    Function0 completion = flow.completion;
                    flow.reset();
                    if (completion != null) {
                        completion.invoke();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}

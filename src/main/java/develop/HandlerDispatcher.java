/*
 * Action that forwards a tap to one of the optional handlers held by a DevelopView, choosing the
 * handler by mode: 0 getPresentServerHandler, 1 getReportSendingHandler, 2 getPresentDemoHandler,
 * 3 getEdoLogoutHandler, 4 getClearCachesHandler, 5 getResetOnboardingHandler, and any other value
 * getPresentInfoHandler.
 */
package develop;

import kotlin.Unit;

import request.Action;

public final class HandlerDispatcher implements Action {
    public final DevelopView handlers;
    public final int mode;

    public HandlerDispatcher(DevelopView handlers, int mode) {
        this.mode = mode;
        this.handlers = handlers;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // Handlers are looked up when invoke runs, not when this dispatcher is built, so a
                // handler set on the view later is still used.
                Action handler = handlers.getPresentServerHandler();
                // A null handler makes the tap a no-op; every branch returns Unit.INSTANCE either
                // way.
                if (handler != null) {
                    handler.a();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Action handler = handlers.getReportSendingHandler();
                if (handler != null) {
                    handler.a();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Action handler = handlers.getPresentDemoHandler();
                if (handler != null) {
                    handler.a();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Action handler = handlers.getEdoLogoutHandler();
                if (handler != null) {
                    handler.a();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Action handler = handlers.getClearCachesHandler();
                if (handler != null) {
                    handler.a();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Action handler = handlers.getResetOnboardingHandler();
                if (handler != null) {
                    handler.a();
                }
                return Unit.INSTANCE;
            }
            // Any mode outside 0 to 5 falls back to the present-info handler.
            default: {
                Action handler = handlers.getPresentInfoHandler();
                if (handler != null) {
                    handler.a();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

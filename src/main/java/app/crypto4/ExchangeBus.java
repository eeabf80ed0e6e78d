package app.crypto4;

import app.data.Result;
import app.dispatch.TypefaceCompatBase;
import app.file.upload.SecureTask;
import app.util5.AppUtils3;
import http2.HttpExecutor;
import http2.HttpRequest;
import http2.HttpResponse;
import request.Callback;
import util.PasswordState;

/**
 * The exchange's way to the server: each request goes out on the secure transport, and an answer
 * that names an emergency (302 or 399, or 403 with the code password_expired) is offered to the
 * registry before the caller gets it, unchanged. Closing drops the handlers; the transport belongs
 * to the session resources and stays open.
 */
public final class ExchangeBus implements HttpExecutor {

    public final HttpExecutor transport;
    public final EmergencyRegistry registry;

    public ExchangeBus(HttpExecutor transport) {
        this.transport = transport;
        this.registry = new EmergencyRegistry();
    }

    @Override
    public final SecureTask execute(HttpRequest request, Object tag, Callback callback) {
        return transport.execute(request, tag, result -> {
            report(result);
            return callback.invoke(result);
        });
    }

    /** Offers the emergency that a received answer names, if any, to the registry. */
    public final void report(Object result) {
        if (!(result instanceof Result.Success)) {
            return;
        }
        Object value = ((Result.Success) result).value;
        if (!(value instanceof HttpResponse)) {
            return;
        }
        HttpResponse response = (HttpResponse) value;
        PasswordState emergency = AppUtils3.toPasswordState(response.statusCode,
                TypefaceCompatBase.deserializeObject(response.data));
        if (emergency != null) {
            registry.offer(emergency);
        }
    }

    @Override
    public final void close() {
        registry.clear();
    }
}

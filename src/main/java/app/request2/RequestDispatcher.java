/*
 * Contract for the object that executes ServiceRequests and holds session state such as listener,
 * settings, token and enabled flag; every execution returns an AutoCloseable, and the dispatcher
 * itself is closeable.
 */
package app.request2;

import android.app.Certificate2;
import android.app.Credentials;
import android.app.TokenAndPhone;
import app.data.Tag2;
import app.session5.DeferredCallback;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;

public interface RequestDispatcher
        extends AutoCloseable {

    /**
     * Returns the decorator type, whose execute applies its stored mode set.
     */
    @NotNull
    RequestDispatcherDecorator withModes(EnumSet modes);

    @NotNull
    AutoCloseable execute(ServiceRequest request, Function1 callback);

    /**
     * Unlike execute, this takes the mode set per call rather than from the dispatcher.
     */
    @NotNull
    AutoCloseable executeWithModes(ServiceRequest request, EnumSet modes, Function1 callback);

    void dispatch(Credentials message);

    void setListener(Certificate2 status);

    Certificate2 getListener();

    void setSettings(TokenAndPhone settings);

    TokenAndPhone getSettings();

    void setToken(String encodedTokens);

    String getToken();

    void setEnabled(boolean state);

    void setHandler(DeferredCallback callback);

    void subscribe(Function1 callback);

    void sendMessage(Tag2 tag, @NotNull String message);

}

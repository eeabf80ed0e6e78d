/*
 * Turns an HTTP client object into one of four wrappers, with the int branch fixed at construction
 * choosing which. Every branch reads settings from the shared ProcessingGateway and passes it,
 * with the client, into the reader, channel or session it builds before wrapping the result.
 * Branch 2 and the default differ only in the second argument to QueryLocator.buildServerUrl and
 * in whether credentials are set before the Tag2 from PageUtils.parseAppVersion is sent.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import app.auth.outer.PageUtils;
import app.crypto4.AuthenticationControllerWrapper;
import app.crypto4.CertificateRegistrationGatewayWrapper;
import app.crypto4.QueueControllerWrapper;
import app.crypto4.SecureTransportedRequestControllerWrapper;
import app.data.Tag2;
import app.passport.session.PassportSessionManager;
import app.request2.RequestControllerImpl;
import app.request2.ServiceInitializer;
import app.request2.SyncChannel;
import app.request2.SyncSession;
import app.session5.ProcessingGateway;
import app.util3.PdfFunction;
import app.util5.QueryLocator;
import http2.HttpExecutor;
import http2.HttpStreamClient;
import request.Callback;
import android.app.Credentials;
import android.app.TokenAndPhone;

public final class ClientFactory implements Callback {

    /**
     * Selects the case in invoke: 0, 1 and 2 have their own cases, and any other value, such as 3
     * or -1, falls to the default case.
     */
    public final int branch;

    /**
     * Shared gateway whose settings field every branch reads; branches 1, 2 and the default also
     * pass the gateway itself into the channel or session they create.
     */
    public final ProcessingGateway managers;

    public ClientFactory(Object unused, ProcessingGateway managers, int branch) {
        this.branch = branch;
        this.managers = managers;
    }

    @Override
    public final Object invoke(Object object) {
        // Each branch casts the argument to the client type it expects, so a client of the wrong
        // kind fails with ClassCastException, and checkNotNullParameter rejects a null one before
        // use.
        switch (this.branch) {
            case 0: {
                HttpStreamClient client = (HttpStreamClient) object;
                Intrinsics.checkNotNullParameter(client, "client");
                QueueControllerWrapper settings = this.managers.settings;
                PassportSessionManager reader = new PassportSessionManager(client, settings);
                return new AuthenticationControllerWrapper(reader);
            }
            case 1: {
                HttpExecutor executor = (HttpExecutor) object;
                Intrinsics.checkNotNullParameter(executor, "client");
                ProcessingGateway managers = this.managers;
                QueueControllerWrapper settings_var = managers.settings;
                SyncChannel channel = new SyncChannel("https://gateway-rc.example:82", executor, managers, settings_var);
                // Credentials are dispatched on the channel before it is handed to
                // ServiceInitializer, so the initializer receives a channel that has already sent
                // them.
                channel.dispatch(new Credentials(new TokenAndPhone("", ""), ""));
                ServiceInitializer initializer = new ServiceInitializer(channel);
                return new CertificateRegistrationGatewayWrapper(initializer);
            }
            case 2: {
                HttpExecutor executor = (HttpExecutor) object;
                Intrinsics.checkNotNullParameter(executor, "client");
                ProcessingGateway managers = this.managers;
                QueueControllerWrapper settings = managers.settings;
                String serverUrl = QueryLocator.buildServerUrl("https://gateway-rc.example:40001", "", "tls1");
                Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
                // The URL is checked for null before the session is built; createDispatcher yields
                // the controller whose dispatcher the tag is then sent on.
                RequestControllerImpl requestController = PdfFunction.createDispatcher(new SyncSession(serverUrl, executor, managers, settings));
                // Credentials are set on the controller before the tag message goes out; the
                // default branch builds the same controller but skips this step.
                requestController.setCredentials(new Credentials(new TokenAndPhone("", ""), ""));
                Tag2 tag = PageUtils.parseAppVersion();
                requestController.dispatcher.sendMessage(tag, "google");
                return new SecureTransportedRequestControllerWrapper(requestController);
            }
            default: {
                HttpExecutor executor = (HttpExecutor) object;
                Intrinsics.checkNotNullParameter(executor, "client");
                ProcessingGateway managers = this.managers;
                QueueControllerWrapper settings = managers.settings;
                String serverUrl = QueryLocator.buildServerUrl("https://gateway-rc.example:40001", "goskey", "tls1");
                Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
                RequestControllerImpl requestController = PdfFunction.createDispatcher(new SyncSession(serverUrl, executor, managers, settings));
                Tag2 tag = PageUtils.parseAppVersion();
                requestController.dispatcher.sendMessage(tag, "google");
                return new SecureTransportedRequestControllerWrapper(requestController);
            }
        }
    }
}

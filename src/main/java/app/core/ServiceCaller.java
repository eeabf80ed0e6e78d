/*
 * Builds a transport for an HTTP client through a shared SecureTransportFactory, choosing by the
 * branch fixed at construction; both branches pass the client, the shared ProcessingGateway and
 * its settings into the factory.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import app.crypto4.QueueControllerWrapper;
import app.crypto4.SecureTransportFactory;
import app.session5.ProcessingGateway;
import http2.HttpClient;
import http2.HttpExecutor;
import request.Callback;

public final class ServiceCaller implements Callback {

    public final int branch;

    public final SecureTransportFactory service;

    public final ProcessingGateway managers;

    public ServiceCaller(SecureTransportFactory transportFactory, ProcessingGateway managers, int branch) {
        this.branch = branch;
        this.service = transportFactory;
        this.managers = managers;
    }

    @Override
    public final Object invoke(Object object) {
        // Branch 0 expects an HttpExecutor and returns only the new transport's request
        // controller; any other branch value expects an HttpClient and returns the transport
        // object itself, so callers receive different types depending on branch.
        switch (this.branch) {
            case 0:
                HttpExecutor executor = (HttpExecutor) object;
                Intrinsics.checkNotNullParameter(executor, "client");
                ProcessingGateway managers = this.managers;
                QueueControllerWrapper settings = managers.settings;
                // The sessions built on this transport use its request controller.
                return this.service.createGoogleTransport(executor, managers, settings).getRequestController();
            default:
                HttpClient client = (HttpClient) object;
                Intrinsics.checkNotNullParameter(client, "client");
                ProcessingGateway managers_var = this.managers;
                QueueControllerWrapper settings_var = managers_var.settings;
                return this.service.createB2bTransport(client, managers_var, settings_var);
        }
    }
}

/*
 * Gives access to an X509DispatcherImpl through a single getter.
 */
package crypto.x509;

import iit.trustssl.engine.helper.dispatcher.X509DispatcherImpl;

public interface X509DispatcherProvider {
    X509DispatcherImpl getDispatcher();
}

package util;

import android.app.Certificate2;
import android.app.Credentials;

/**
 * A client that sends its requests with the account's credentials: the TLS certificate it
 * authenticates with, and the installation's credentials. Either may be replaced at any time;
 * null drops it.
 */
public interface ProviderSlot extends AutoCloseable {

    void setCertificate(Certificate2 certificate);

    void setCredentials(Credentials credentials);
}

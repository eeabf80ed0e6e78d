package util;

import android.app.Certificate2;
import android.app.Credentials;
import app.request2.RequestControllerImpl;
import kotlin.jvm.functions.Function1;

/**
 * A session's request controller seen from the work that runs on it: the certificate its requests
 * are signed with (the listener of the requests), the installation's credentials, and the
 * subscription to its state. Callers set and read the certificate under several names; all of
 * them are {@link #setListener} and {@link #getListener}.
 */
public interface ProcessActivityState extends ProviderSlot {

    RequestControllerImpl getRequestController();

    Certificate2 getListener();

    void setListener(Certificate2 certificate);

    void dispatch(Credentials credentials);

    /** Tells callback of each change of the session's state. */
    void subscribe(Function1 callback);

    @Override
    default void setCertificate(Certificate2 certificate) {
        setListener(certificate);
    }

    @Override
    default void setCredentials(Credentials credentials) {
        dispatch(credentials);
    }

    default Certificate2 get() {
        return getListener();
    }

    default void set(Certificate2 certificate) {
        setListener(certificate);
    }

    default void setValue(Certificate2 certificate) {
        setListener(certificate);
    }

    default void setRequest(Certificate2 certificate) {
        setListener(certificate);
    }

    default void complete(Certificate2 certificate) {
        setListener(certificate);
    }

    default void update(Function1 callback) {
        subscribe(callback);
    }

    /** The first slot is the certificate. */
    default void setPrimary(Certificate2 certificate) {
        setListener(certificate);
    }

    /** The second slot is the credentials. */
    default void setSecondary(Credentials credentials) {
        dispatch(credentials);
    }
}

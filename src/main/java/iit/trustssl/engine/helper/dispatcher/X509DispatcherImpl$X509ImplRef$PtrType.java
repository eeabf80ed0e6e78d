package iit.trustssl.engine.helper.dispatcher;

/** The kind of native object an X509 dispatcher reference points to; each has its own free. */
public enum X509DispatcherImpl$X509ImplRef$PtrType {
    X509,
    X509CRL,
    X509REQ
}

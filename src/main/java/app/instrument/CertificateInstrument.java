package app.instrument;

/**
 * The environment's certificate instrument (app.preview2.PreviewSource, the certificate holder),
 * as the trusted certificates screen receives it and reads its certificates from it.
 */
public interface CertificateInstrument {
}

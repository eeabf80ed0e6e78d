package app.controller;

import kotlin.jvm.functions.Function1;

/** The identification requests of a request controller. */
public interface IdentificationController {

    /** Fetches the identification certificate; callback receives the result. */
    AutoCloseable fetchCertificate(Function1 callback);
}

/*
 * Drives NFC passport reads for several sessions that share one dispatcher. Session work is queued
 * on that dispatcher through ImageUtils.collectAsCloseable as small task objects: SessionTask
 * handles a single session and CleanupTask handles all of them. Each detection builds a new
 * PassportReader keyed by the session's passport data and turns on Android NFC reader mode through
 * the session's NfcReaderHost. cancelSession tears down one session and reports its result at most
 * once.
 */
package app.passport.session;

import app.authentication.IssuingSubstep;

import app.data.ManagedResource;
import app.data.Result;
import app.data.SensorSource;

import app.flow.ContinuationAction;

import app.auth.AuthCallbacks;
import app.auth.flow.PassportReader;

import app.storage.LocationProvider;

import http2.HttpStreamClient;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.detect.DetectingEvent;
import app.detect.ReaderState;

import android.app.Certificate2;
import android.app.SecretKey;

import android.nfc.NfcAdapter;
import android.os.Bundle;

import java.util.ArrayList;

import app.util5.KeyEventCompat;
import app.util5.CommonUtils2;

import calleno.CallenoConnection;

import app.chain.ContinuationDispatcher;

import app.certificate3.ResumableCallback;

import app.edo.flow.EdoStepFunction;

import app.registration.callback.RegistrationCallback;

import authorization.ui.ImageUtils;

import ui.numeric.ContinuationRunner;

import privavan.NfcReaderHost;

/**
 * {@link IssuingSubstep} that reads passports over NFC, one {@link PassportReader} per session.
 *
 * <p>Lifecycle:
 * <ol>
 *   <li>{@link #createSession} registers a session and starts passport detection for it.</li>
 *   <li>{@link #setCredentials} stores the certificate and restarts detection for every
 *       registered session.</li>
 *   <li>{@link #close} closes all sessions.</li>
 * </ol>
 */
public final class PassportSessionManager implements IssuingSubstep {
    public final ContinuationAction serialQueue;
    /**
     * Holds the registered sessions. SessionTask adds to this list and cancelSession removes from
     * it.
     */
    public final ArrayList sessions;
    public final AuthCallbacks lock;
    public final HttpStreamClient callenoClient;
    public final SensorSource dispatcher;
    /**
     * pendingPassport takes the value of passport when a queued kind 0 CleanupTask runs. passport
     * itself is set directly by setCredentials.
     */
    public Certificate2 pendingPassport;
    public Certificate2 passport;

    public PassportSessionManager(HttpStreamClient callenoClient, LocationProvider locationProvider) {
        Intrinsics.checkNotNullParameter(callenoClient, "callenoClient");
        this.callenoClient = callenoClient;
        // serialQueue wraps locationProvider's getSerialQueue, and each new PassportReader
        // receives it together with dispatcher.
        this.serialQueue = new ContinuationAction(0, locationProvider, LocationProvider.class,
                "getSerialQueue", "getSerialQueue()Liit/trustlib/kotlin/DispatchQueue;", 0, 17);
        this.lock = new AuthCallbacks(17);
        this.dispatcher = locationProvider.backupLocation();
        this.sessions = new ArrayList();
    }

    @Override
    public final PassportSession createSession(String clientIdentifier, ManagedResource deps, SecretKey passportData,
        ResumableCallback timer, EdoStepFunction logger) {
        Intrinsics.checkNotNullParameter(clientIdentifier, "clientIdentifier");
        Intrinsics.checkNotNullParameter(passportData, "passportData");

        PassportSession session = new PassportSession(clientIdentifier, deps, passportData, timer, logger);
        // Closing the session runs closeInvoker, which queues the cancel on dispatcher rather than
        // cancelling at once.
        SessionTask closeInvoker = new SessionTask(this, session, 1);
        session.task = closeInvoker;
        SessionTask startInvoker = new SessionTask(this, session, 2);
        // The session is not in sessions yet. startInvoker adds it and starts detection when
        // dispatcher runs it.
        ImageUtils.collectAsCloseable(this.dispatcher, startInvoker);
        return session;
    }

    @Override
    public final void setCredentials(Certificate2 certificate) {
        // The certificate is stored here, while the reset of every session is queued.
        this.passport = certificate;
        CleanupTask invoker = new CleanupTask(this, 0);
        ImageUtils.collectAsCloseable(this.dispatcher, invoker);
    }

    @Override
    public final void close() {
        CleanupTask invoker = new CleanupTask(this, 1);
        ImageUtils.collectAsCloseable(this.dispatcher, invoker);
    }

    public final void cancelSession(PassportSession session, Result errorResult) {
        PassportReader reader = session.reader;
        session.reader = null;
        if (reader != null) {
            reader.close();
        }

        CallenoConnection connection = session.connection;
        session.connection = null;
        if (connection != null) {
            connection.close();
        }

        // The logger receives errorResult only if the session was still registered. A second
        // cancel of the same session therefore reports nothing, and it closes nothing because the
        // first cancel nulled the fields.
        if (this.sessions.remove(session)) {
            session.logger.h(errorResult);
        }
    }

    public final void startDetection(final PassportSession session) {
        // Each call makes a fresh reader that replaces any earlier one on the session. CleanupTask
        // closes the old reader before calling this.
        final PassportReader reader = new PassportReader(
                dispatcher, serialQueue);

        reader.log = new MessageForwarder(this, 0);
        session.reader = reader;

        String number = session.passportData.number;

        String birthDate = KeyEventCompat.formatVersion(session.passportData.birthDate);
        String issueDate = KeyEventCompat.formatVersion(session.passportData.issueDate);

        Intrinsics.checkNotNullParameter(number, "passportNumber");

        ContinuationDispatcher capturedCallback = new ContinuationDispatcher(reader, session, this, 25);
        ManagedResource capturedDep = session.deps;

        // Detection is set up only when the reader has no state yet.
        if ((ReaderState) reader.logger == null) {
            if ((ManagedResource) reader.handler == null && (byte[]) reader.pending == null) {
                ContinuationDispatcher existingCallback = (ContinuationDispatcher) reader.dispatcher;
            }

            // The access key is the passport number, birth date and issue date, each followed by
            // its check digit from computeCheckDigit. Both dates are first passed through
            // formatVersion, and the whole key is encoded as UTF-8 bytes.
            String mrz = number
                    + CommonUtils2.computeCheckDigit(number)
                    + birthDate
                    + CommonUtils2.computeCheckDigit(birthDate)
                    + issueDate
                    + CommonUtils2.computeCheckDigit(issueDate);

            byte[] keyBytes = mrz.getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(keyBytes, "getBytes(...)");

            // The key, callback and dependencies are stored on the reader before it switches to
            // DETECT and sends DetectingEvent through that callback.
            reader.pending = keyBytes;
            reader.dispatcher = capturedCallback;
            reader.handler = capturedDep;
            reader.logger = ReaderState.DETECT;
            ((Function1) reader.log).invoke("PassportReader: поиск паспорта (detect)");

            ContinuationDispatcher cb = (ContinuationDispatcher) reader.dispatcher;
            if (cb != null) {
                cb.h(DetectingEvent.INSTANCE);
            }

            t_2 holder = new t_2();
            // The handle returned by dispatcher.startTracking is kept both in holder and in
            // reader.state.
            reader.state = holder.j = dispatcher.startTracking(15.0, new ContinuationRunner(holder, 16, reader));

            RegistrationCallback waker = new RegistrationCallback(reader, 26, capturedDep);
            Object dep = capturedDep;

            // deps must be an NfcReaderHost, or this cast fails.
            NfcAdapter nfcAdapter = ((NfcReaderHost) dep).nfcAdapter;
            NfcAdapter enabledAdapter = null;
            if (nfcAdapter != null) {
                if (nfcAdapter.isEnabled()) enabledAdapter = nfcAdapter;
            }
            // Reader mode is tried only with a present, enabled adapter. A missing or disabled
            // adapter, or an exception from enableReaderMode, all end in waker.h(null).
            if (enabledAdapter != null) {
                NfcReaderHost host = (NfcReaderHost) dep;
                Bundle extras = new Bundle();
                // presence is Android's reader-mode extra for the presence-check delay, set here
                // to 3000 ms.
                extras.putInt("presence", 3000);
                try {
                    enabledAdapter.enableReaderMode(host.activity, /* 11 = NFC_A | NFC_B | NFC_V */
                            waker::h, 11, extras);
                    return;
                } catch (Throwable e) {
                    waker.h(null);
                    return;
                }
            }
            waker.h(null);
        }
    }

}

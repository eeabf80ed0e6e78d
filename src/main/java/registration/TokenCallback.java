/*
 * Handles the two token outcomes of a PassportReader registration. Kind 0 receives the
 * CryptoResult of creating a token with a user password, and any other kind receives the
 * TokenResult of opening an existing token. In either case, success passes the encrypted password
 * bytes to the reader's LifecycleForwarder, sets state to COMPLETE and calls the WorkflowAction
 * held in reader.log when one is present. Failures set a retry state and, when a StepHandler is
 * present, send it a CandidateState that wraps a Part built from the stored login. Unexpected
 * result values throw A2.o_2.
 */
package registration;

import app.auth.flow.PassportReader;
import app.document2.EmptyPasswordState;
import app.document2.Part;
import app.document2.PasswordValidationError;
import app.document2.ProcessingState;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;
import auth.state2.CandidateState;
import app.crypto2.CryptoResult;
import app.crypto2.EmptyResult;
import app.crypto2.EncryptedPassword;
import passwords.IdleState;
import passwords.OpenedPasswordAlt;
import passwords.TokenResult;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind and login are fixed per instance, and login is copied into every Part this callback builds.
 */
public final class TokenCallback implements Function1 {
    public final int kind;
    public final String login;
    public final PassportReader session;

    public TokenCallback(PassportReader passportReader, String string, int n) {
        this.kind = n;
        this.session = passportReader;
        this.login = string;
    }

    @Override
    public final Object invoke(Object object) {
        // Kind 0 is the creation branch; every other kind falls through to the open branch below.
        if (this.kind == 0) {
            CryptoResult creationResult = (CryptoResult)object;
            Intrinsics.checkNotNullParameter(creationResult, "result");
            PassportReader reader = this.session;
            Object previous = reader.state;
            boolean created = creationResult instanceof EncryptedPassword;
            DiagnosticReporter logger = (DiagnosticReporter)reader.logger;
            if (created) {
                EncryptedPassword tokenCreated = (EncryptedPassword)creationResult;
                ((LifecycleForwarder)reader.dispatcher).sendBytes(tokenCreated.encryptedPassword);
                logger.logInfo("Регистрация: токен с пользовательским паролем успешно создан, открыт и готов к работе");
                reader.state = TokenState.COMPLETE;
                WorkflowAction action = (WorkflowAction)reader.log;
                if (action != null) {
                    action.a();
                }
            } else {
                // Only EmptyResult is accepted as the other outcome; anything else throws.
                if (!creationResult.equals(EmptyResult.INSTANCE)) {
                    throw new A2.o_2();
                }
                logger.logInfo("Регистрация: сбой при создании токена с пользовательским паролем");
                // A creation failure returns to INPUT_PASSWORD with an EmptyPasswordState and no
                // validation error, unlike the open failures, which stay at CHECKING.
                reader.state = TokenState.INPUT_PASSWORD;
                Part part = new Part(this.login, null);
                StepHandler handler = (StepHandler)reader.handler;
                if (handler != null) {
                    // The state objects are only built when a handler is present.
                    EmptyPasswordState passwordState = new EmptyPasswordState(part);
                    handler.h(new CandidateState(passwordState));
                }
            }
            return kotlin.Unit.INSTANCE;
        }
        TokenResult tokenResult = (TokenResult)object;
        Intrinsics.checkNotNullParameter(tokenResult, "result");
        PassportReader reader = this.session;
        Object previous = reader.state;
        boolean opened = tokenResult instanceof OpenedPasswordAlt;
        DiagnosticReporter logger = (DiagnosticReporter)reader.logger;
        // This follows the same success path as token creation, using the OpenedPasswordAlt bytes.
        if (opened) {
            OpenedPasswordAlt tokenOpened = (OpenedPasswordAlt)tokenResult;
            ((LifecycleForwarder)reader.dispatcher).sendBytes(tokenOpened.encryptedPassword);
            logger.logInfo("Регистрация: токен открыт и готов к работе");
            reader.state = TokenState.COMPLETE;
            WorkflowAction action = (WorkflowAction)reader.log;
            if (action != null) {
                action.a();
            }
        } else {
            // Both open failures set CHECKING and send a ProcessingState. They differ only in the
            // Part's error: DONT_MATCH for a wrong password and null for a general failure.
            boolean wrongPassword = tokenResult.equals(IdleState.WRONG_PASSWORD);
            TokenState checking = TokenState.CHECKING;
            String login = this.login;
            if (wrongPassword) {
                logger.logInfo("Регистрация: при открытии токена указан неверный пароль");
                reader.state = checking;
                Part part = new Part(login, PasswordValidationError.DONT_MATCH);
                StepHandler handler = (StepHandler)reader.handler;
                if (handler != null) {
                    ProcessingState processingState = new ProcessingState(part);
                    handler.h(new CandidateState(processingState));
                }
            } else {
                // Any TokenResult other than OpenedPasswordAlt, WRONG_PASSWORD or FAILED throws.
                if (!tokenResult.equals(IdleState.FAILED)) {
                    throw new A2.o_2();
                }
                logger.logInfo("Регистрация: сбой при открытии токена");
                reader.state = checking;
                Part part = new Part(login, null);
                StepHandler handler = (StepHandler)reader.handler;
                if (handler != null) {
                    ProcessingState processingState = new ProcessingState(part);
                    handler.h(new CandidateState(processingState));
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
